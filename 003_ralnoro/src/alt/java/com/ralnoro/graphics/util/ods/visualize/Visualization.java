package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.table.StaticTableInterface;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Abstract class for drawing and managing charts.  Includes flags to 
 * indicate valid data format or valid chart generation.
 *
 * <p>
 * <a name = "various_properties" > Various properties that can be set to
 * control Visualization: </a>
 * <blockquote>
 * <dl>
 * <dt><b>visualization title</b>:</dt> <dd>Text can be displayed above the
 * chart to frame the visualization context.</dd>
 *
 * <dt><b>visualization type</b>:</dt> <dd>Specifies whether a two-dimensional,
 * two-and-a-half-dimensional or three-dimensional chart is drawn.</dd>
 *
 * <dt><b>colors</b>:</dt> <dd>The colors for a visualization are either
 * interpolated or mapped according to a color table.</dd>
 * 
 * <dt><b>background color, image</b>:</dt> <dd>Unless the background is
 * transparent, a color or image is drawn as the background.</dd>
 * 
 * <dt><b>planes</b>:</dt> <dd>The back, side, and floor planes extend behind an
 * observation. A plane can be filled with color and its edge can be
 * drawn.</dd>
 *
 * <dt><b>lighting</b>:</dt> <dd>Directional and ambient light that can be adjusted
 * to simulate various lighting effects.</dd>
 *
 * <dt><b>chart margins</b>:</dt> <dd>Space surrounding the chart on the top,
 * left, right, and bottom.</dd>
 *
 * <dt><b>pickMode</b>:</dt> <dd>The user can choose to have no probe
 * information displayed, to display probe information when an element is
 * first entered, or to display probe information at the mouse tip.</dd>
 *
 * <dt><b>double buffering</b>:</dt> <dd>Double buffering can be turned on and off
 * for drawing the probe information.</dd>
 *
 * <dt><b>maximum number of observations</b>:</dt> <dd>The maximum number of
 * observations that can be drawn can be limited.  The default maximum is
 * 1,000.</dd>
 *
 * <dt><b>view</b>:</dt> <dd>Customized views of a chart can be drawn by
 * specifying rotation, tilt, and depth.</dd>
 * </dl> </blockquote>
 *
 * @see View for view information.
 */
public abstract class Visualization implements Serializable {

	static final long serialVersionUID = 3259308343722784722L;        

    protected int width;

    protected int height;

    /** Margin details */
    protected int leftMargin;

    protected int rightMargin;

    protected int topMargin;

    protected int bottomMargin;

    /** Size of observations */
    protected double xSize;

    protected double ySize;

    protected double zSize;

    /**
     * adjustAspect sets this to ySizePixels / xSizePixels. It starts at 0.75.
     */
    protected double aspect; // ySize:xSize.

    /** bounding box for legend elements */
    protected double yTitleSize;

    protected double blankSpaceSize;

    protected double xMinLegendSize;

    protected double xMaxLegendSize;

    protected double yMinLegendSize;

    protected double yMaxLegendSize;

    protected double zMinLegendSize;

    protected double zMaxLegendSize;

    protected double xColorLegendSize;

    protected double yColorLegendSize;

    protected String title; // Specified title

    protected TextStyle titleStyle;

    protected final static int DEFAULT_TITLE_FONT_SIZE = 18;

    protected final static int DEFAULT_TITLE_MAX_CHARS = 64;

    public final static int DEFAULT_THRESHOLD = 500;

    /** precomputed pixel size of elements */
    protected int titleFontPixels;

    protected int leftLegendPixels;

    protected int rightLegendPixels;

    protected int topLegendPixels;

    protected int bottomLegendPixels;

    protected int blankSpacePixels;

    protected int xSizePixels;

    protected int ySizePixels;

    /** Lighting paramters */
    protected double ambientLightAmount = 0.40d;

    protected double directLightAmount = 0.80d;

    /** color mapping information */
    protected final static Color DEFAULT_START_COLOR =
            new Color(1.0f, 1.0f, 0.0f); // Yellow

    protected final static Color DEFAULT_END_COLOR = new Color(1.0f, 0.0f,
            0.0f); // Red

    /**
     * Together with MAX_WINDOW_SIZE this bounds the plot widths over which computeScaleFactor
     * grows from 0 to 1.
     */
    protected final static int MIN_WINDOW_SIZE = 240; // Minimum width of window.

    protected final static int MAX_WINDOW_SIZE = 1000; // Max width, font size
                                                       // chosen.

    /** Interpolated colormapping */
    public final static int INTERPOLATED_COLOR_MAPPING = 1;

    public final static int TABLE_COLOR_MAPPING = 2; // Color table is assigned.

    protected int colorMapping;

    protected double[] mapValues;

    protected Vector mapColors;

    protected boolean defaultColors;

    /** Rendering and background information */
    protected boolean transparent;

    private final static Color DEFAULT_BACKGROUND_COLOR = SystemColor.window;

    protected Color backgroundColor;

    protected Image backgroundImage;

    protected boolean imageScale;

    protected boolean imageTile;

    protected int imageX0;

    protected int imageY0;

    /** Backplane information */
    protected boolean backplaneVisible;

    private final static Color DEFAULT_BACKPLANE_COLOR = Color.lightGray;

    protected Color backplaneColor;

    protected Color backplaneEdgeColor;

    protected boolean backplaneEdgeVisible;

    /** Sideplane information */
    protected boolean sideplaneVisible;

    protected Color sideplaneColor;

    protected boolean sideplaneEdgeVisible;

    protected Color sideplaneEdgeColor;

    /** Floorplane information */
    protected boolean floorplaneVisible;

    protected Color floorplaneColor;

    protected boolean floorplaneEdgeVisible;

    protected Color floorplaneEdgeColor;

    /** Edges around chart */
    protected final static Color DEFAULT_EDGE_COLOR = Color.black;

    protected Color edgeColor;

    /** information for each pickable element on screen */
    protected Color feedbackBackgroundColor = new java.awt.Color(253,251,208);
    protected Color feedbackTextColor = Color.black;

    /** Depth */
    public final static int TWO_DIMENSION = 0;

    public final static int TWO_AND_HALF_DIMENSION = 1;

    public final static int THREE_DIMENSION = 2;

    protected int depthUser;

    protected int depth;

    /** The data */
    protected DataModel dataUser; // Data model supplied by the user.

    protected DataModel data; // Data model used when building the chart.

    /** Pick options */
    public final static int NO_PICK = 0;

    public final static int FIRST_ENTER_PICK = 1;

    public final static int MOUSE_TIP_PICK = 2;

    /**
     * A pick record entry with this value is followed by three coordinate strings for the
     * element's center.
     */
    protected final static String CENTERTAG = "CTAG";

    protected int pickMode;

    protected boolean doubleBuffer = true;

    /** Other options */
    public final static int RESOLUTION_HIGH = 0;

    public final static int RESOLUTION_MEDIUM = 1;

    public final static int RESOLUTION_LOW = 2;

    protected int resolution;

    protected int maxObservations;

    protected int numObservations;

    public final static int SCROLL_NONE = 0;
    public final static int SCROLL_UP = 1;
    public final static int SCROLL_DOWN = 2;
    public final static int SCROLL_UP_N_DOWN = 3;
    public final static String SCROLLUP = "SCROLL_UP";
    public final static String SCROLLDOWN = "SCROLL_DOWN";
    public final static String SCROLLTHUMB = "SCROLL_THUMB";

    /*
     * Ordering of segments in scene graph that pertains to visualization 0 -
     * Segment Labels 1 - Segment Legends 2 - Segment Titles 3 - Segment
     * Observations 4 - Segment Observations for 2 Overlay plot 5 - Segment
     * Color Legend Labels 6 - Segment Color Legend Body 7 - Segment Footnote 8 -
     * Segment Axes 9 - Segment X Reference Lines 10 - Segment Y Reference Lines
     */
    protected final static int LABEL_SEGMENT = 0;

    protected final static int LEGEND_SEGMENT = 1;

    protected final static int TITLE_SEGMENT = 2;

    protected final static int OBSERVATION_SEGMENT = 3;

    protected final static int OBSERVATION_SEGMENT2 = 4;

    protected final static int COLOR_LEGEND_LABEL = 5;

    protected final static int COLOR_LEGEND_BODY = 6;

    protected final static int FOOTNOTE_SEGMENT = 7;

    protected final static int AXES_SEGMENT = 8;

    protected final static int REFLINE_SEGMENT_X = 9;

    protected final static int REFLINE_SEGMENT_Y = 10;

    /** Displays the statistic */
    protected boolean showStatistic;

    /** Displays the plot type */
    protected boolean displayChartType;
    protected boolean LabelsVisible = false ;

    /**
     * Stack to record and retrieve pick records.
     */
    private transient Stack hitStack;

    protected transient Stack pickList;

    /** Last probed record, so the same element is not probed twice in a row. */
    private transient String[] lastPicked;

    private transient boolean scrollFlag;

    protected transient double scaleFactor;

    protected boolean DEBUG = true;

    /** Missing values are hidden */
    protected boolean missingRetained;

    protected String missingSymbol;

    /** Set to true if a valid visualization was created. */
    protected transient boolean validVisualization = false;

    /** Footnote drawn at the bottom center of the chart. */
    public transient String footnote;
    
    /** Set to true if a frequency plot was created. */
    protected transient boolean frequencyPlot = false;

    /** Save the value of statistic for the dependent variable */
    protected transient int savedDependentStat;

    protected transient boolean simpleGeometry;

    /** Set to true if the objects are sorted by depth */
    protected transient boolean depthSort;

    /** Set to false if you want more realistic geometry */
    protected boolean forceSimpleGeometry;

    /** Surface stops using solid geometry if the size is more than threshold */
    protected int thresholdSize;

    /** Viewing angles */
    protected View view;

    /** Set to true the first time we want to visualize the chart */
    protected transient boolean viewFlag;

    protected transient boolean dirty;

    protected transient boolean buildDone;

    protected transient double verticalSpaceSize;

    protected transient boolean standardView;

    /** Ui-specific options */
    /*
     * Set this to true if the chart is part of the sas graph.
     */
    protected boolean sasGraph;

    /* Set to true if the chart enters the navigation mode. */
    protected boolean navigation;

    /* Set to true while a user-defined view is applied. */
    protected boolean userDefinedView;

    /* Set to false if there is no space to draw the chart. */
    protected boolean showGraph;

    /* Maximum height (in pixels) for the legend portion of the chart. */
    protected int maxLegendHeight;
    
    protected int legendHeightOffset=0;
    
    /* Which direction, the scroll thumb is moving (up or down).*/
    protected int scrollDirection = 0;
  
    /** Messages */
    protected String errorMessage;
    	
    /** Previous scroll bar display state */
    protected boolean prevLegendScrollable = false;
    
    public static double MAX_LEGEND_HEIGHT = 0.8;

    public double GetDirectLightIntensity() {
		return directLightAmount;
	}
    
    public boolean LabelsVisible() {
		return LabelsVisible;
	}
    
    /**
     * Intensities outside 0..1, NaN and infinity are rejected with false, and the old value is
     * kept. A new value takes effect at the next initializeChannel.
     */
    public boolean SetAmbientLightIntensity(double ambientLightAmount) {
		if (Double.isNaN(ambientLightAmount)
				|| Double.isInfinite(ambientLightAmount)
				|| ambientLightAmount < 0.0
				|| ambientLightAmount > 1.0)
			return false;
		this.ambientLightAmount = ambientLightAmount;
		return true;
	}
    
    /**
     * The same 0..1 rule applies as for the ambient intensity.
     */
    public boolean SetDirectLightIntensity(double directLightAmount) {
		if (Double.isNaN(directLightAmount)
				|| Double.isInfinite(directLightAmount)
				|| directLightAmount < 0.0
				|| directLightAmount > 1.0)
			return false;
		this.directLightAmount = directLightAmount;
		return true;
	}

/**
     * Creates a new empty visualization
     */
    public Visualization() {
        this((String) null);
    }

    /**
     * Creates new Visualization by populating itself with title, data,
     * variables, and other ancillary information.
     */
    public Visualization(Visualization v) {
        xSize = v.xSize;
        ySize = v.ySize;
        zSize = v.zSize;
        aspect = v.aspect;
        leftMargin = v.leftMargin;
        rightMargin = v.rightMargin;
        topMargin = v.topMargin;
        bottomMargin = v.bottomMargin;
        title = v.title;
        titleStyle = new TextStyle(v.titleStyle);
        colorMapping = v.colorMapping;
        mapColors = v.mapColors;
        defaultColors = v.defaultColors;
        directLightAmount = v.directLightAmount;
        ambientLightAmount = v.ambientLightAmount;
        transparent = v.transparent;
        backgroundColor = v.backgroundColor;
        backgroundImage = v.backgroundImage;
        imageScale = v.imageScale;
        imageTile = v.imageTile;
        imageX0 = v.imageX0;
        imageY0 = v.imageY0;
        edgeColor = v.edgeColor;
        backplaneVisible = v.backplaneVisible;
        backplaneColor = v.backplaneColor;
        backplaneEdgeColor = v.backplaneEdgeColor;
        backplaneEdgeVisible = v.backplaneEdgeVisible;
        sideplaneVisible = v.sideplaneVisible;
        sideplaneColor = v.sideplaneColor;
        sideplaneEdgeVisible = v.sideplaneEdgeVisible;
        sideplaneEdgeColor = v.sideplaneEdgeColor;
        floorplaneVisible = v.floorplaneVisible;
        floorplaneColor = v.floorplaneColor;
        floorplaneEdgeVisible = v.floorplaneEdgeVisible;
        floorplaneEdgeColor = v.floorplaneEdgeColor;

        // The copy shares the user data model and, below, the View object, so navigating one copy
        // moves the other. The title style is the only object copied.
        data = dataUser = v.dataUser;
        depth = depthUser = v.depthUser;
        pickMode = v.pickMode;
        // The scale factor is recomputed on the next makeChart, so it starts at zero here.
        scaleFactor = 0;
        resolution = v.resolution;
        maxObservations = v.maxObservations;
        numObservations = v.numObservations;
        showStatistic = v.showStatistic;
        displayChartType = v.displayChartType;

        missingRetained = v.missingRetained;
        missingSymbol = v.missingSymbol;

        forceSimpleGeometry = v.forceSimpleGeometry;
        thresholdSize = v.thresholdSize;
        view = v.view;
                
        sasGraph = v.sasGraph;
        navigation = v.navigation;
        userDefinedView = v.userDefinedView;
        showGraph = v.showGraph;
        errorMessage = v.errorMessage;
    }

    /** Creates new Visualization using its title */
    public Visualization(String title) {
        zSize = 0;
        ySize = 0;
        xSize = 0;

        aspect = 0.75;

        this.title = (title != null) ? new String(title) : null;
        titleStyle = new TextStyle(DEFAULT_TITLE_FONT_SIZE);
        titleStyle.setBold(true);
        titleStyle.setMaxChars(DEFAULT_TITLE_MAX_CHARS);
        titleStyle.setSizeRange(DEFAULT_TITLE_FONT_SIZE);

        // Color mapping
        colorMapping = INTERPOLATED_COLOR_MAPPING;

        defaultColors = true;

        // Rendering and background
        transparent = false;
        backgroundColor = DEFAULT_BACKGROUND_COLOR;
        backgroundImage = null;
        imageScale = true;
        imageTile = false;
        imageX0 = 0;
        imageY0 = 0;

        // Edges
        edgeColor = DEFAULT_EDGE_COLOR;

        // Backplane
        backplaneVisible = true;
        backplaneColor = DEFAULT_BACKPLANE_COLOR;
        // The default edge is the inverse of the plane color. For lightGray (192, 192, 192) that
        // is (63, 63, 63).
        backplaneEdgeColor = new Color(255 - backplaneColor.getRed(),
                255 - backplaneColor.getGreen(), 255 - backplaneColor.getBlue());
        backplaneEdgeVisible = true;

        // Sideplane
        sideplaneVisible = true;
        // Side and floor planes start with the same colors as the backplane but with their edges
        // hidden.
        sideplaneColor = backplaneColor;
        sideplaneEdgeVisible = false;
        sideplaneEdgeColor = backplaneEdgeColor;

        // Floorplane
        floorplaneVisible = true;
        floorplaneColor = backplaneColor;
        floorplaneEdgeVisible = false;
        floorplaneEdgeColor = backplaneEdgeColor;

        // Empty data model
        data = dataUser = new DataModel();

        // By default two and half dimension
        depth = depthUser = 1;

        // Pickmode
        pickMode = FIRST_ENTER_PICK;
        lastPicked = null;

        // Scaling options
        scaleFactor = 0.0;

        resolution = RESOLUTION_MEDIUM;

        // This default matches the 1,000-observation limit given in the class description, and
        // makeModel passes it to the data model.
        maxObservations = 1000;

        numObservations = 0;

        // Other options
        showStatistic = false;

        displayChartType = false;

        // Missing values defaults
        missingRetained = false;
        missingSymbol = "Missing";

        // Set the flag to true as default.
        forceSimpleGeometry = true;

        // Initialize thresholdSize so that
        // surface stops using solid geometry
        // if the size is more than the threshold.
        thresholdSize = DEFAULT_THRESHOLD;

        // Viewing angles
        view = new View();

        // Not visualized yet
        viewFlag = false;

        // Set the flag to false
        sasGraph = false;
        navigation = false;
        userDefinedView = false;
        showGraph = true;
        
        errorMessage = null;
    }

    /**
     * Adds axes to chart.
     * 
     * @param jxdChannel JXD Channel
     */
    protected void addAxes(Channel jxdChannel) {
    }

    /**
     * Renders background for chart.
     * 
     * @param jxdChannel Channel on which drawing occurs..
     */
    protected void addBackground(Channel jxdChannel) {
        if (!transparent) {
            // Land the color to back buffer
            jxdChannel.setBackgroundColor(backgroundColor);
            if (backgroundImage != null) {
                int bgImageType = -1;
                // The image mode is chosen in priority order: scaled, then tiled, then placed at
                // (x0, y0) when both are positive, and otherwise mode 3.
                if (imageScale)
                    bgImageType = 0;
                else if (imageTile)
                    bgImageType = 1;
                else if (imageX0 > 0 && imageY0 > 0)
                    bgImageType = 2;
                else
                    bgImageType = 3;
                jxdChannel.setBackgroundImage(backgroundImage, bgImageType);
                jxdChannel.setBackgroundImagePosition(imageX0, imageY0);
            }
        } else {// Transparent
            // A transparent chart takes its parent component's background, so the component must
            // already have a parent. Both buffers 2 and 0 are cleared to that color.
            Component comp = jxdChannel.getComponent();
            jxdChannel.setBackbuffer(2);
            jxdChannel.setBackgroundColor(comp.getParent().getBackground());
            jxdChannel.clearBGC();
            jxdChannel.setBackbuffer(0);
            jxdChannel.clearBGC();
        }
    }

    /**
     * Draws the color legend interior labels.
     * 
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    protected void addColorLegendLabels(Channel jxdChannel) {
    }

    /**
     * Draws the color legend interior.
     * 
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    protected abstract void addColorLegends(Channel jxdChannel);

    /**
     * Given the specified channel, a footnote is drawn at the bottom center of
     * the window.
     *
     * @param jxdChannel
     *        Channel on which the chartis drawn.
     */
    public void addFootnote(Channel jxdChannel) {

        // return immediately if the footnote has not been set ..
        if (footnote == null)
        	return;
        
        // otherwise, draw text and adjust yColorLegendSize accordingly...
        jxdChannel.glColor(feedbackTextColor);
        jxdChannel.glSelect2DFont(new Font("SANS", Font.BOLD | Font.ITALIC, 12));
        jxdChannel.glTextAlign(0, 3);
    	// The footnote is centered across the plot width, at 3% of the channel height from the
    	// origin.
    	jxdChannel.gl2DText(footnote, (width - leftMargin - rightMargin) / 2,
    			.03 * height, 0);
        // Layout code reads yColorLegendSize after this call, so the footnote height must be added
        // here while the footnote list is built.
        yColorLegendSize += (12 + blankSpacePixels);
    }
    
    /**
     * Draws the legend area for the chart.
     * 
     * @param jxdChannel JXD Channel to draw on..
     */
    abstract protected void addLegends(Channel jxdChannel);

    /**
     * Draws the widget for the chart.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    abstract protected void addObservations(Channel jxdChannel);

    /**
     * Draws the title for the chart.
     *
     * @param jxdChannel
     *        JXD Channel to draw on.
     */
    protected void addTitle(Channel jxdChannel) {
        if (title == null) {
            return;
        }

        jxdChannel.glColor(titleStyle.color);
        jxdChannel.glSelect2DFont(titleStyle.createFont());
        jxdChannel.glTextAlign(1, 0);

        // The title is centered across the plot width at 97% of the height, less the vertical
        // margins. Its measured height feeds computeView through yTitleSize.
        jxdChannel.gl2DText(title, (width - leftMargin - rightMargin)/2, .97
                * height - topMargin - bottomMargin, 0);
        yTitleSize = (float) jxdChannel.glGetTextHeight();
    }

    /**
     * Adds in reference lines that cut vertically along the bars.
     *
     * @param jxdChannel
     *        JXD Channel to draw on.
     */
    protected void addXReferenceLines(Channel jxdChannel) {
    }

    /**
     * Adds in reference lines that cut horizontally along the bars.
     *
     * @param jxdChannel
     *        JXD Channel to draw on.
     */
    protected void addYReferenceLines(Channel jxdChannel) {
    }

    /**
     * Figures out the aspect ratio for the viewport and adjusts the sizes of
     * the legends.
     *
     * @param channel
     *        Graphics3D object that receives all drawing calls.
     */
    protected void adjustAspect(Channel channel) {
    	// Scale the fonts.
        scaleText(channel);
        // Estimate the legend sizes using pixel value.
        estimateLegendPixelSize(channel);
    	// The title height is measured after scaleText so that it reflects the scaled font. It is
    	// added to the top legend space.
    	int attHeight = 0;
        if (title != null) {
            titleFontPixels = Toolkit.getDefaultToolkit().getFontMetrics(
                    titleStyle.createFont()).getHeight();
            topLegendPixels += titleFontPixels;
            attHeight = titleFontPixels + blankSpacePixels;
        }
        int footnoteHeight = 0;
        // The footnote reserves 12 pixels plus one blank space at the bottom, matching the
        // 12-point font and the increment used in addFootnote.
        if (footnote != null) {
        	bottomLegendPixels += (12+blankSpacePixels);
            footnoteHeight = 12 + blankSpacePixels;
        }
        // The minimum plot width is a quarter of the channel width, and the minimum height is 4%
        // of it. For example, height 500 gives a 20-pixel minimum.
        final int minWidth = width / 4;
        int minHeight = (int) (height * .04);

        xSizePixels = width - leftMargin - rightMargin - leftLegendPixels
            - rightLegendPixels;
        ySizePixels = height - topMargin - bottomMargin - topLegendPixels
            - bottomLegendPixels;
        if (xSizePixels < minWidth) {
                rightMargin = Math.max(rightMargin, rightMargin - minWidth + xSizePixels);
                xSizePixels = minWidth;
        }
        
        // Too little height hides the graph. The legend then gets the whole height between the
        // margins, less the title and footnote.
        if (ySizePixels < minHeight) {
            showGraph = false;
            maxLegendHeight = height - topMargin - bottomMargin - attHeight - footnoteHeight;
        }

        // The height is forced to at least 1 pixel, so aspect is never zero or negative.
        ySizePixels = Math.max(1, ySizePixels);
        aspect = (double) ySizePixels / xSizePixels;
    }

    /**
     * Applies the specified channel to start the animation process.
     *
     * @param jxdChannel
     *        JXD Channel where to rotate the chart.
     */
    public void beginRotating(Channel jxdChannel) {
        /* Applies to 3D Scatter Plot only and makes the chart rotate. */
        if (depth == THREE_DIMENSION && this instanceof Scatter) {
            // Only a 3D scatter plot enters navigation. dirty is cleared after the first redraw so
            // drag handlers accept motion.
            navigation = true;
            showChart(jxdChannel, null);
            dirty = false;
        }
    }

    /**
     * Method is called when the user reacts to a successful scroll bar hit.
     * 
     * @param jxdChannel JXD Channel to draw on.
     * @param px How far the mouse is from left side.
     * @param py How far the mouse is from top side.
     */
    public synchronized void beginScrolling(Channel jxdChannel, int px, int py) {
        // Only a hit on the thumb enables drag scrolling. doScrolling acts only while scrollFlag
        // is set, and stopScrolling clears it.
        if (isScrollBarHit(jxdChannel, px, py)) {

            if (!hitStack.empty()) {
                String[] hitName = (String[]) hitStack.pop();
                if (hitName[0].equals(SCROLLTHUMB)) {
                    scrollFlag = true;
                    scrollDirection = SCROLL_UP_N_DOWN;
                } else {
                    scrollFlag = false;
                    scrollDirection = SCROLL_NONE;
                }
            }
        }
    }

    /**
     * Builds the lists that are used to render the charts.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    synchronized protected void buildObservationList(Channel jxdChannel) {

        jxdChannel.glNewList(OBSERVATION_SEGMENT, true);

        if (edgeColor != null) {
            jxdChannel.glPolygonMode(4);
        }

        addObservations(jxdChannel);

        if (edgeColor != null) {
            jxdChannel.glPolygonMode(3);
        }

        jxdChannel.glEndList();
    }

    /**
     * Establishes the pick matrix for the model.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     * @param px
     *        How far the mouse is from left side.
     * @param py
     *        How far the mouse is from top side.
     * @param width
     *        Width of the pick region.
     * @param height
     *        Height of the pick region.
     */
    public void buildPickList(Channel jxdChannel, int px, int py,
            int width, int height) {

        if (pickList == null) {
            pickList = new Stack();
        } else {
            pickList.removeAllElements();
        }

        // The pick region is centered on the pointer. These width and height parameters shadow the
        // fields.
        jxdChannel.gluPickMatrix(px - width / 2, py - height / 2, width, height);

        jxdChannel.glDisable(3);
        jxdChannel.glRenderMode(1);
        jxdChannel.glSelectBuffer(pickList);
        // The list is called with the current dirty flag. For a non-3D dirty chart the projection
        // may have changed, so the 2D projection is set again.
        jxdChannel.glCallList(OBSERVATION_SEGMENT, dirty);
        jxdChannel.glRenderMode(0);

        if (depth != THREE_DIMENSION && dirty) {
            // A different depth projection was used in creating the pick list.
            // Reset back to standard 2D projection.
            setProjection(jxdChannel);
        }
        jxdChannel.glEnable(3);
    }

    static Class classForName(String paramStr) {
		try {
			return Class.forName(paramStr);
		}
		catch (ClassNotFoundException localClassNotFoundException) {
			// A missing class is rethrown as NoClassDefFoundError, an Error that callers do not
			// have to declare.
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}

    private void computeScaleFactor() {
        // Plot width beyond 240 pixels is mapped onto 0..1 across the 760-pixel span up to 1000.
        // For example, a 620-pixel plot width gives (620 - 240) / 760 = 0.5, and widths at or
        // below 240 give 0.
        int pixelExcess = (width - leftMargin - rightMargin) - MIN_WINDOW_SIZE;
        scaleFactor = Math.max(0.0, Math.min(1.0, pixelExcess
                / (double) (MAX_WINDOW_SIZE - MIN_WINDOW_SIZE)));
    }

    /** A helper routine to compute a good view if the user does not supply one */
    protected void computeView(Channel jxdChannel) {

        // This converts pixel-measured items (title, color legend) into model units so they can
        // join the model-space bounding box.
        double yPixelScale = ySize / ySizePixels;

        // Rotation and tilt make the depth stick out sideways and vertically by |sin(angle)| *
        // zSize. Both are made positive before use.
        double dxRot = Math.sin(Math.PI * view.rotation / 180.0d) * zSize;
        double dyTilt = Math.sin(Math.PI * view.tilt / 180.0d) * zSize;

        if (dyTilt < 0)
            dyTilt *= -1;
        if (dxRot < 0)
            dxRot *= -1;

        /*
         * As the total size fo the 3D bounding box is the sum of all parts of
         * the chart. The same approach for the 3D objects completely
         * overestimates the box. So for the time being I will add
         * (ymaxlegend+ zsize*fabs(sin(tilt))).
         */

        double xmin = -xMinLegendSize - blankSpaceSize - 0.5 * dxRot;
        double xmax = xSize + xMaxLegendSize + blankSpaceSize + 1.5 * dxRot;
        double ymin = -yMinLegendSize - yColorLegendSize * yPixelScale - dyTilt;
        double ymax = ySize + yMaxLegendSize + yTitleSize * yPixelScale + dyTilt;
        // Add horizontal margins.
        double xpadding = .03f * (xmax - xmin);
        double ypadding = .03f * (ymax - ymin);

        double w = xmax - xmin + 2 * xpadding;
        double h = ymax - ymin + 2 * ypadding;

        view.aspect = w / h;
        view.fov = View.DEFAULT_FOV;
        // The eye distance is the padded height over tan(fov). For example, a height of 10 at a
        // 45-degree fov gives a distance of 10.
        view.distance = h / Math.tan(Math.PI * view.fov / 180.0d);

        view.xCenter = (xmax + xmin) * 0.5d;
        view.yCenter = (ymax + ymin) * 0.5d;
        // The center sits halfway into the depth, which extends along negative z.
        view.zCenter = -zSize * 0.5d;

    }

    /** Method creates color / legend mappers. */
    abstract protected void createMappers();

    /**
     * For empty response variables, a frequency plot is generated.
     *
     * @param independent
     *        Independent variabile that drives the chart..
     * @param response
     *        Dependent variable of the chart.
     */
    protected void defaultResponseVariable(IndependentVariable independent,
            DependentVariable response) {
        frequencyPlot = false;
        savedDependentStat = 1;// Default

        // A missing response, or one with index -1, turns the chart into a frequency plot of the
        // independent variable. A statistic given with index -1 is saved so it can be restored
        // later.
        if (response == null || response.index == -1) {
            if (response != null && response.index == -1) {
                // STATISTIC is specified
                savedDependentStat = response.statistic;
            }
            if (response == null) {
                response = new DependentVariable();
            }
            // Set the response data
            response.indexIn = independent.indexIn;
            response.index = independent.index;
            // Frequency statistic.
            response.statistic = 3;
            frequencyPlot = true;
        }
    }

    /** Returns true if the requested depth is valid */
    protected boolean depthValid(int depth) {
        // Valid depths are 0 through 2.
        return (depth < TWO_DIMENSION || depth > THREE_DIMENSION) ? false : true;
    }

    /**
     * Handles the latest panning action on the chart.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public void doPanning(Channel jxdChannel, int x1, int y1, int x2, int y2) {
        /* Applies to 3D charts only and makes the chart pan. */
        if (depth == THREE_DIMENSION && !dirty
                && (Math.abs(x1 - x2) >= 2 || Math.abs(y1 - y2) >= 2)) {
            // Pixel motion becomes model units through xSize/xSizePixels and ySize/ySizePixels,
            // doubled. Screen y grows downward, so dy is negated.
            double dx = 2d * (x2 - x1) * xSize / xSizePixels;
            double dy = -2d * (y2 - y1) * ySize / ySizePixels;

            double[] x = new double[3];
            double[] y = new double[3];
            x = jxdChannel.gluGetScreenX();
            y = jxdChannel.gluGetScreenY();
            // The screen x and y axes returned by the channel, expressed in model space, turn the
            // 2D drag into a 3D shift of the view center.
            view.dXCent += dx * x[0] + dy * y[0];
            view.dYCent += dx * x[1] + dy * y[1];
            view.dZCent += dx * x[2] + dy * y[2];
            setInitialViewpoint(jxdChannel);
            dirty = true;
            showChart(jxdChannel, null);
        }
    }

     /**
      * Handles the latest rotating action on the chart.
      * @param jxdChannel: the JXD channel
      * @param x1: starting x location
      * @param y1: starting y location
      * @param x2: Ending x location
      * @param y2: Ending y location
      */
    public void doRotating(Channel jxdChannel, int x1, int y1, int x2, int y2) {
        /* Applies to 3D charts only and makes the chart rotate. */
        if (depth == THREE_DIMENSION && !dirty
                && (Math.abs(x1 - x2) >= 2 || Math.abs(y1 - y2) >= 2)) {
            // A drag across the full channel width turns the chart 360 degrees. For example, width
            // 400 and a 100-pixel drag give 90 degrees, added to the accumulated dRot.
            double dx = (x2 - x1) * 360d / width;
            if (dx != 0.0d) {
                dx += view.dRot;
                // One 360-degree correction keeps rotation plus dRot inside 0 to 360 for drags
                // shorter than a full turn.
                if (dx + view.rotation < 0)
                    dx += 360d;
                else if (dx + view.rotation > 360d)
                    dx -= 360d;
                view.dRot = dx;
            }
            // A drag across the full height tilts 360 degrees, but total tilt is clamped to -90 to
            // 90. For example, tilt 30 with an accumulated change of 70 stores dTilt 60, so the
            // total is 90.
            double dy = (y2 - y1) * 360d / height;
            if (dy != 0.0d) {
                dy += view.dTilt;
                if (dy + view.tilt < -90.0d)
                    view.dTilt = -90.0d - view.tilt;
                else if (dy + view.tilt > 90.0d)
                    view.dTilt = 90.0d - view.tilt;
                else
                    view.dTilt = dy;
            }
            // Rotation changes where legends and axes project, so both of their display lists are
            // rebuilt. The observation list is reused.
            setInitialViewpoint(jxdChannel);
            resetLegendSizes(jxdChannel);
            // Now build the legend segments.
            jxdChannel.glNewList(LABEL_SEGMENT, true); // Begin build
            addLegends(jxdChannel);
            jxdChannel.glEndList(); // End build
            // Now build the axes segment.
            jxdChannel.glNewList(AXES_SEGMENT, true); // Begin build
            addAxes(jxdChannel);
            jxdChannel.glEndList(); // End build
            dirty = true;
            showChart(jxdChannel, null);
        }
    }

    /**
     * Method is called when the user drags the mouse with the left button down.
     * 
     * @param jxdChannel JXD Channel to draw on.
     * @param px How far the mouse is from left side.
     * @param py How far the mouse is from top side.
     * @param px1 How far the start mouse is from left side.
     * @param py1 How far the start mouse is from top side.
     */
    public void doScrolling(Channel jxdChannel, int px, int py, int px1, int py1) {
        // Thumb drags move both ways, so the direction is fixed to up-and-down before scrolling.
        if (scrollFlag) {
            scrollDirection = SCROLL_UP_N_DOWN;
            scrollRegion(jxdChannel, px, py, px1, py1);
        }
    }

    /**
     * Handles the latest zooming action on the chart.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     * @param y1
     *        Starting vertical mouse location.
     * @param y2
     *        Ending vertical mouse location.
     */
    public void doZooming(Channel jxdChannel, int y1, int y2) {

        /* Applies to 3D charts only and makes the chart zoom. */
        if (depth == THREE_DIMENSION && !dirty && Math.abs(y1 - y2) >= 2) {
            // Dragging the full height changes the distance by half its current value. For
            // example, distance 10, height 400 and an 80-pixel upward drag add 10*80/400/2 = 1.
            double dz = view.distance * (y1 - y2) / height / 2 + view.dDist;
            // dDist is clamped so that distance + dDist stays inside View.MIN_DISTANCE to
            // View.MAX_DISTANCE.
            view.dDist = Math.max(View.MIN_DISTANCE - view.distance,
                          Math.min(dz, View.MAX_DISTANCE - view.distance));
            setInitialViewpoint(jxdChannel);
            // Zoom changes legend placement, so only the legend list is rebuilt here. The axes
            // list is not rebuilt.
            resetLegendSizes(jxdChannel);
            jxdChannel.glNewList(LABEL_SEGMENT, true);
            addLegends(jxdChannel);
            jxdChannel.glEndList();
            dirty = true;
            showChart(jxdChannel, null);
        }
    }

    /**
     * Draws the visualization. Does nothing by default.
     *
     * @param jxdChannel
     *        Channel onto which the visualization is drawn.
     * @param g
     *        Graphics used to draw the visualization..
     */
    synchronized public void drawChart(Channel jxdChannel, Graphics g) {
    }

    /**
     * Estimate the bounding box dimensions on legend elements so that space can
     * be allocated for them.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    abstract protected void estimateLegendPixelSize(Channel jxdChannel);

    /**
     * Gets the background color.
     *
     * @return Color Visualization background color.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Gets the background image.
     *
     * @return Image Visualization background image.
     */
    public Image getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Gets the backplane color for 3D background.
     *
     * @return Color Backplane color for a 3-dimensional chart.
     */
    public Color getBackplaneColor() {
        return backplaneColor;
    }

    /**
     * Gets the backplane edge color for 3D background.
     *
     * @return Color Backplane edge color for a 3-dimensional chart.
     */
    public Color getBackplaneEdgeColor() {
        return backplaneEdgeColor;
    }

    /**
     * Gets the current color mapping method.
     *
     * @return int INTERPOLATED_COLOR_MAPPING or TABLE_COLOR_MAPPING.
     */
    public int getColorMapping() {

        return colorMapping;
    }

    /**
     * Returns the format of the specified variable if it is a date format.
     * @param var Variavble to be evaluated.
     * @return format DateTime or Time format. null if not a date time format.
     */
    protected SASFormat getDateTimeFormat(Variable var) {

        SASFormat format = null; // Initialize.

        StaticTableInterface data = dataUser.getRectangularData();

        if (data instanceof Data) {

            // A format is returned only when the table is a Data, the variable is found there, and
            // its format is a date-time format. Every other case returns null.
            DataVariable dateVar = (DataVariable) (((Data) data).GetVariable(var
                    .getName()));

            if (dateVar != null) {
                format = ((SASFormat) dateVar.GetSASFormatObject());
            }

            if (format == null || !(format instanceof SASDateTimeFormat)) {
                return null;
            }
        } else {
            return null;
        }

        return format;
    }

    /**
     * Gets whether the chart is considered three dimensional.
     * @return Visualization Depth. TWO_DIMENSION, TWO_AND_HALF_DIMENSION,
     * THREE_DIMENSION.
     */
    public int getDepth() {
        return depthUser;
    }

    /**
     * Gets the edge color for the chart.
     *
     * @return Color Color used to edge the chart.
     */
    public Color getEdgeColor() {
        return edgeColor;
    }

    /**
     * Returns any error messages that might be helpful for the caller.
     * @return String Any helpful error messages.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Gets the floorplane color for 3D background.
     *
     * @return Color Floor background color for a 3-dimensional chart.
     */
    public Color getFloorplaneColor() {
        return floorplaneColor;
    }

    /**
     * Gets the floorplane edge color for 3D background.
     *
     * @return Color Floor background edge color for a 3-dimensional chart.
     */
    public Color getFloorplaneEdgeColor() {
        return floorplaneEdgeColor;
    }

    /**
     * Gets the 3D Graph Aren Rotation in absolute terms (adjustments for origin
     * are removed).
     *
     * @return double Absolute rotation 3D graph.
     */
    public double getG3DRotation() {
        // Absolute rotation is 80 minus the stored rotation and drag offset, and setG3DRotation
        // inverts it exactly. For example, setG3DRotation(80) with dRot 0 stores rotation 0.
        return ((80d - view.rotation) - view.dRot);
    }

    /**
     * Gets the 3D Graph Aren Tilt in absolute terms (adjustments for origin are
     * removed),
     *
     * @return double Absolute tilt 3D graph.
     */
    public double getG3DTilt() {
        // Absolute tilt adds 75 to the stored tilt and drag offset, and setG3DTilt inverts it. For
        // example, setG3DTilt(75) with dTilt 0 stores tilt 0.
        return ((view.tilt + view.dTilt) + 75d);
    }

    /**
     * Gets the internal mapColors as a vector of Colors.
     *
     * @return Vector Vector with color values for creating the color map.
     */
    public Vector getMapColors() {

        return mapColors;
    }

    /**
     * Gets the maximum number of observations to visualize.
     *
     * @return int Max number of observations.
     */
    public int getMaxObservations() {
        return maxObservations;
    }

    /**
     * Gets the missing value symbol
     *
     * @return String Symbol to be used for missing values.
     */
    public String getMissingSymbol() {
        return missingSymbol;
    }

    /**
     * Returns the offset that we want to add to the graph object so that we can
     * compensate the view.
     *
     * @return double the number of pixels to add to the graph object.
     */
    protected double getObliqueXOffset() {
        return 0;
    }

    /**
     * Gets the pick mode.
     *
     * @return int Pick type (NO_PICK, FIRST_ENTER_PICK or MOUSE_TIP_PICK).
     */
    public int getPickMode() {
        return pickMode;
    }

    /**
     * Returns the picked value of the attributes associated with the specified
     * column.
     *
     * @param formatValues Are labels formatted using user formats or not.
     * @param pickList List of picked values (from 3D defined space).
     * @param col int Column number [0..ncolumns -1].
     * @param data Data table where actual values are stored.
     * @param var Variable whose values are picked.
     * @return Object[] Object array with picked values.
     */
    static protected Object[] getPickedValues(boolean formatValues,
            Stack pickList, int col, DataModel data, Variable var) {
        if (pickList == null || var == null) {
            return null; // Return null first
        }
        Object[] picked = null;
        Vector indexed = new Vector(); // Indexed picks
        for (Enumeration e = pickList.elements(); e.hasMoreElements();) {
            Object f = e.nextElement();
            // Only String[] records are collected, and col must be a valid index in every one of
            // them.
            if (f != null && f instanceof String[]) {
                indexed.addElement(f);
            }
        }
        // Exchange this vector for an array
        picked = new Object[indexed.size()];
        // Get each line from the vector and retrieve the correct column.
        // Strip the value from each line.
        int count = 0;
        for (Enumeration e2 = indexed.elements(); e2.hasMoreElements(); count++)
        {
            String[] datav = (String[]) (e2.nextElement());
            picked[count] = datav[col];
        }
        // Formatted output goes through the data model, which takes strings, so the picked objects
        // are copied into a String array first.
        if (formatValues) {
            String[] pickedStrings = new String[picked.length];
            System.arraycopy(picked, 0, pickedStrings, 0, picked.length);
            return data.format(var, pickedStrings);
        } else {
            // Unformatted output converts each string to the column's Java type.
            for (int j = 0; j < picked.length; j++)
                picked[j] = getRawObject(data.getType(var.indexIn),
                        (String) picked[j]);
            return picked;
        }
    }

    /**
     * Returns an object which value is obtained from the specified string. The
     * object class is specified in the parameter.
     * 
     * @param className
     *        Class of object to be returned.
     * @param s
     *        String representation of value for obect class.
     * @return Object of the specified class, or the string itself for other
     *         classes.
     */
    static protected Object getRawObject(Class className, String s) {
        if (className == null || s == null) {
            return null;
        }

        // The Integer, Float and Double classes are looked up once and cached in static fields,
        // then compared by identity. Text that does not parse as the column's type fails here.
        if (className == (Visualization.integerClass != null ? Visualization.integerClass
                : (Visualization.integerClass = classForName("java.lang.Integer")))) {
            return Integer.valueOf(s);
        }

        if (className == (Visualization.floatClass != null ? Visualization.floatClass
                : (Visualization.floatClass = classForName("java.lang.Float")))) {
            return new Float(FloatData.valueOf(s));
        }

        if (className == (Visualization.doubleClass != null ? Visualization.doubleClass
                : (Visualization.doubleClass = classForName("java.lang.Double")))) {
            return new Double((double) DoubleData.valueOf(s));
        }

        // Column types other than Integer, Float and Double come back as the original string.
        return s; // Return a string.
    }

    /**
     * Gets the rectangular data object for the chart.
     *
     * @return StaticTableInterface Data used to power the chart.
     */
    public StaticTableInterface getRectangularData() {
        return dataUser.getRectangularData();
    }

    /**
     * Gets the image resolution type used to build the chart.
     *
     * @return int Resolution for chart.
     */
    public int getResolution() {
        return resolution;
    }

    /**
     * Gets the graph rotation in absolute screen coordinates.
     *
     * @return double Rotation angle in projected 3D coordinate system.
     */
    public double getRotation() {
        return view.rotation + view.dRot;
    }

    /**
     * Method to determine the scroll ability of the zone where
     * the mouse is currently located.
     * 
     * @param jxdChannel
     *        JXD Channel to draw on.
     * @param px
     *        How far the mouse pointer is from left.
     * @param py
     *        How far the mouse pointer is from top.
     * 
     * @return int SCROLL_NONE if not scrollable, otherwise SCROLL_DOWN,
     *         SCROLL_UP or SCROLL_UP_N_DOWN depending on the thumb location.
     */
    public synchronized int getScrollableDirection(Channel jxdChannel, int px, int py) {
        if (isScrollableLocation(jxdChannel, px, py)) {
        	double thumbLocation = getScrollableThumb();
        	// A thumb at 0 can only move down and a thumb at 1 only up; any other position moves
        	// both ways. With the base getScrollableThumb and isRegionPicked this always returns
        	// SCROLL_NONE.
        	if(thumbLocation == 0)
        		return SCROLL_DOWN;
        	else if(thumbLocation == 1)
        		return SCROLL_UP;
        	else
        		return SCROLL_UP_N_DOWN;
        }
        return SCROLL_NONE;
    }

    /**
     * Method to determine where the thumb is currently located.
     * 
     * @return A double representing the scroll thumb's location.
     */
    protected double getScrollableThumb() {
    	return 0;
    }
    
    /**
     * Gets the side background color for 3D backgrounds.
     *
     * @return Color Side background color.
     */
    public Color getSideplaneColor() {
        return sideplaneColor;
    }

    /**
     * Gets the side edge color for 3D backgrounds.
     *
     * @return Color Side edge color.
     */
    public Color getSideplaneEdgeColor() {
        return sideplaneEdgeColor;
    }

    /**
     * Gets the chart threshold size
     *
     * @return int Max number of observations that can be geometrically drawn.
     */
    public int getThresholdSize() {
        return thresholdSize;
    }

    /**
     * Gets the graph tilt in absolute screen coordinates.
     *
     * @return double Tilt angle in projected 3D coordinate system.
     */
    public double getTilt() {
        return view.dTilt + view.tilt;
    }

    /**
     * Gets the chart title.
     *
     * @return String Title used for the chart.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the phisycal size of the titleStyle.
     * 
     * @return size Float size that characterizes the size of the chart titles.
     */
    public double getTitleFontSize() {
        return titleStyle.getSize();
    }

    /**
     * Gets the specific data related to the titleStyle formatting.
     * 
     * @return TextStyle.TextStyle() Object that holds all the
     *         characteristics of the title.
     */
    public TextStyle getTitleStyle() {
        return titleStyle;
    }

    /**
     * Initialize the Channel for rendering.
     *
     * @param jxdChannel
     *        JXD Channel to be initialized.
     */
    protected void initializeChannel(Channel jxdChannel) {

        // The field width and height are refreshed from the channel on every initialization. Every
        // layout method after this reads them.
        width = jxdChannel.getWidth();
        height = jxdChannel.getHeight();

        jxdChannel.setDepthTestAlgorithm(1);

        jxdChannel.glDisable(4);
        if (edgeColor != null) {
            jxdChannel.glEdgeColor(edgeColor);
        }

        jxdChannel.glEnable(0);
        jxdChannel.glEnable(1);
        // resetState zeroes all layout sizes and deletes every display list, so each segment must
        // be rebuilt after this call.
        resetState(jxdChannel);

        // Fresh pick stacks are created here. After deserialization these transient stacks are
        // null until this runs or a hit test recreates them.
        hitStack = new Stack();
        pickList = new Stack();
        // For a transparent chart, back buffer 2 is filled from buffer 0 before any drawing.
        if (transparent) {
            jxdChannel.setBackbuffer(2);
            jxdChannel.copyBuffer(0);
        }

        jxdChannel.gluLookAt(0, 0, 0, View.DEFAULT_DISTANCE, 0, 0, 0);

        jxdChannel.gluPerspective(View.DEFAULT_FOV, View.DEFAULT_ASPECT,
                View.MIN_DISTANCE, View.MAX_DISTANCE);

        setViewport(jxdChannel);

        jxdChannel.glDisable(3);

        // Set-up the lights
        double[] light_ambient = new double[3];
        // One array is reused for the ambient, diffuse and specular values, so each glLight call
        // must come before the array is overwritten. Moving a call below the next assignment would
        // pass the wrong values.
        light_ambient[0] = light_ambient[1] = light_ambient[2] = ambientLightAmount;
        jxdChannel.glLight(11, 0, light_ambient);

        // The second light gets half the ambient amount. With the default 0.40 that is 0.20.
        light_ambient[0] = light_ambient[1] = light_ambient[2] = ambientLightAmount * 0.5;
        jxdChannel.glLight(12, 0, light_ambient);

        // Both lights share the same diffuse intensity. Only light 11 has its specular term set,
        // to zero.
        double[] light_diffuse = light_ambient;
        light_diffuse[0] = light_diffuse[1] = light_diffuse[2] = directLightAmount;
        jxdChannel.glLight(11, 1, light_diffuse);
        jxdChannel.glLight(12, 1, light_diffuse);

        double[] light_specular = light_ambient;
        light_specular[0] = light_specular[1] = light_specular[2] = 0.0;
        jxdChannel.glLight(11, 2, light_specular);

        // The two lights point along opposite directions, (-0.3, -0.6, -1.0) and (0.3, 0.6, 1.0).
        // The fourth component is 0 for both.
        double[] light_position = new double[4];
        light_position[0] = -0.3f;
        light_position[1] = -0.6f;
        light_position[2] = -1.0f;
        light_position[3] = 0;
        jxdChannel.glLight(11, 3, light_position);
        jxdChannel.glEnable(11);

        light_position[0] = 0.3f;
        light_position[1] = 0.6f;
        light_position[2] = 1.0f;
        light_position[3] = 0;
        jxdChannel.glLight(12, 3, light_position);
        jxdChannel.glEnable(12);

        jxdChannel.glEnable(8);
        jxdChannel.glEnable(0);

    }

    /** Method initializes the mappers that the chart uses */
    abstract protected void initializeMappers();

    /** Returns true if this is a 3D scatter plot */
    public boolean is3DScatterPlot() {
        return false;
    }

    /**
     * Checks to see whether the backplane edge is visible.
     *
     * @return boolean <code>true</code> if background edge is visible.
     */
    public boolean isBackplaneEdgeVisible() {
        return backplaneEdgeVisible;
    }

    /**
     * Checks to see whether the backplane is visible.
     *
     * @return boolean <code>true</code> if background is visible.
     */
    public boolean isBackplaneVisible() {
        return backplaneVisible;
    }

    /**
     * Displays the chart type.
     *
     * @return boolean <code>true</code> if chart type is included in
     *         Visualization.
     */
    public boolean isDisplayChartType() {
        return displayChartType;
    }

    /**
     * Checks to see whether the floorplane edge is visible.
     *
     * @return boolean <code>true</code> if floor background edge is visible.
     */
    public boolean isFloorplaneEdgeVisible() {
        return floorplaneEdgeVisible;
    }

    /**
     * Checks to see whether the floorplane is visible.
     *
     * @return boolean <code>true</code> if floor background is visible.
     */
    public boolean isFloorplaneVisible() {
        return floorplaneVisible;
    }

    /**
     * Asks if the visualization uses a simple geometry.
     *
     * @return boolean <code>true</code> if visualization uses simple geometry,
     *         false if it uses a more realistic geometry.
     */

    public boolean isForceSimpleGeometry() {
        return forceSimpleGeometry;
    }

    /**
     * Checks to see whether the missing values are visualized.
     *
     * @return boolean <code>true</code> if missing values are visualized.
     */
    public boolean isMissingRetained() {
        return missingRetained;
    }

    /** Returns true if the viewpoint of a valid three dimensional chart can be moved */
    public synchronized boolean isMovableViewpoint(Channel jxdChannel) {
        // Only a valid 3D chart on a channel can have its viewpoint moved.
        return (jxdChannel == null || !validVisualization) ? false
        : depth == THREE_DIMENSION ? true : false;
    }

    /**
     * Returns true if the specified variable is .none.
     *
     * @param var Variable to be evaluated.
     * @return boolean <code>true</code> if variable is set to .none.
     */
    protected boolean isNoneVariable(Variable var) {
        // An index of -1 marks a variable set to none, and a null variable counts the same way.
        return (var == null || var.index == -1) ? true : false;
    }

    /**
     * Asks if the visualization uses Double Buffering during object selection.
     *
     * @return boolean <code>true</code> if visualization uses the double
     *         buffering technique to draw the probe information.
     */
    public boolean isPickDoubleBuffered() {
        return doubleBuffer;
    }

    /**
     * This utility routine is called to see if there was a pickable item under
     * the mouse location.
     *
     * @param jxdChannel The channel on which drawing occurs.
     * @param px The x location of the mouse location.
     * @param py The y location of the mouse location.
     *
     * @return A <code>boolean</code> which represents whether a pickable item
     * was found.
     */
    private boolean isPickableHit(Channel jxdChannel, int px, int py) {
        // The stack is emptied on every test, so a pop after a hit reads only this test's records.
        if (hitStack == null) {
            hitStack = new Stack();
        } else {
            hitStack.removeAllElements();
        }

        // Establishes pick matrix for the model.
        jxdChannel.gluPickMatrix(px, py, 1, 1);

        jxdChannel.glDisable(3);
        jxdChannel.glRenderMode(1);
        jxdChannel.glSelectBuffer(hitStack);

        // Depth-sorted charts and pies switch this mode on only for the pick pass and switch it
        // off again right after, so normal drawing is unaffected.
        if (depthSort) {
            // Depth sort the list, closest objects first
            jxdChannel.glEnable(4);
        } else if (this instanceof Pie) {
            jxdChannel.glEnable(4);
        }

        jxdChannel.glCallList(OBSERVATION_SEGMENT, false);

        if (depthSort) {
            jxdChannel.glDisable(4);
        } else if (this instanceof Pie) {
            jxdChannel.glDisable(4);
        }

        boolean hit = jxdChannel.glRenderMode(0);
        jxdChannel.glEnable(3);
        return hit;
    }

    /**
     * See if there was a pickable item under a mouse location.
     *
     * @param jxdChannel The channel from which the drawing occurs.
     * @param px The x value for the mouse location.
     * @param py The y value for the mouse location.
     *
     * @return A <code>boolean</code> which is true if there was an object
     * under the mouse spot.
     */
    public synchronized boolean isPickableLocation(Channel jxdChannel, int px, int py) {
        // Picking is refused while the chart uses simple geometry or a redraw is pending.
        return (jxdChannel == null || !validVisualization || simpleGeometry || dirty) ? false
        : isPickableHit(jxdChannel, px, py);
    }

    /**
     * Utility method for indicating whether a region on the chart is picked.
     * This signifies that it is scrollable.
     * 
     * @param px
     *            How far the mouse is from left side.
     * @param py
     *            How far the mouse is form the top side.
     * 
     * @return A <code>boolean</code> which is true if it is a scrollable region.
     */
    protected boolean isRegionPicked(int px, int py) {
        return false;
    }

    /** Returns true if this is a riser chart */
    public boolean isRiserChart() {
        return false;
    }

    /**
     * Asks if the visualization is connected to the SAS Graph system.
     *
     * @return boolean <code>true</code> if visualization is drawn as part of a
     *         graph
     */
    public boolean isSasGraph() {
        return sasGraph;
    }

    /**
     * Method tells whether the scroll bar supports changeable scroll thumb
     * movement or not.
     * 
     * @return By default all the scroll bars are not changeable.
     */
    public boolean isScrollBarChangeable() {
        return false;
    }

    /**
     * Method to determine if the mouse is currently located within the zone of
     * the scroll bar.
     * 
     * @param jxdChannel
     *        JXD Channel to draw on.
     * @param px
     *        How far the mouse pointer is from left.
     * @param py
     *        How far the mouse pointer is from top.
     * @return A <code>boolean</code> which is true if the mouse is currently
     *         located within places sensitive to scrolling.
     */
    public boolean isScrollBarHit(Channel jxdChannel, int px, int py) {
        if (hitStack == null) {
            hitStack = new Stack();
        } else {
            hitStack.removeAllElements();
        }

        // Establishes pick matrix for the model.
        jxdChannel.glDisable(3);
        jxdChannel.gluPickMatrix(px, py, 1, 1);
        jxdChannel.glRenderMode(1);
        jxdChannel.glSelectBuffer(hitStack);
        jxdChannel.glCallList(COLOR_LEGEND_BODY, false);
        boolean hit = jxdChannel.glRenderMode(0);
        jxdChannel.glEnable(3);
        return hit;
    }

    /**
     * Method tells us whether the scroll bar is being shown or not.
     * 
     * @return Whether a scroll bar is being displayed.
     */
    public boolean isScrollBarShown() {
        return false;
    }

    /**
     * Method to determine if the mouse is currently located within the zone
     * supposedly sensitive to scrolling.
     * 
     * @param jxdChannel
     *            JXD Channel to draw on.
     * @param px
     *            How far the mouse pointer is from left.
     * @param py
     *            How far the mouse pointer is from top.
     * 
     * @return A <code>boolean</code> which is true if the mouse is currently
     *         located within places sensitive to scrolling.
     */
    public synchronized boolean isScrollableLocation(Channel jxdChannel, int px, int py) {
        return (jxdChannel == null || !validVisualization) ? false
                : isRegionPicked(px, py);
    }

    /**
     * Checks whether showing the statistic is enabled.
     *
     * @return boolean <code>true</code> if the statistic is shown.
     */
    public boolean isShowStatistic() {
        return showStatistic;
    }

    /**
     * Checks to see whether the sideplane edge is visible.
     *
     * @return boolean <code>true</code> if the side edge is visible.
     */
    public boolean isSideplaneEdgeVisible() {
        return sideplaneEdgeVisible;
    }

    /**
     * Checks to see whether the sideplane is visible.
     *
     * @return boolean <code>true</code> if the side is visible.
     */
    public boolean isSideplaneVisible() {
        return sideplaneVisible;
    }

    /**
     * Asks if the visualization uses a simple geometry.
     *
     * @return boolean <code>true</code> if visualization uses simple geometry,
     *         false if it uses a more realistic geometry.
     */
    public boolean isSimpleGeometry() {
        return simpleGeometry;
    }

    /**
     * Gets whether the background is transparent.
     *
     * @return boolean <code>true</code> if background is transparent.
     */
    public boolean isTransparent() {
        return transparent;
    }

    /**
     * makes the visualization so that it is ready to be drawn.
     *
     * @param jxdChannel
     *        JXD Channel that receives drawing commands. If jxdChannel not an
     *        active channel, states are lost.
     */
    synchronized public void makeChart(Channel jxdChannel) {

        /** Check if rendering occurs on valid channel */
        if (jxdChannel == null || jxdChannel.getGraphics() == null) {
            return;
        }

        simpleGeometry = false;
        depthSort = false;
        // Not ready to be drawn
        dirty = true;
        standardView = false;
        buildDone = false;
        showGraph = true;
        // Initialization on the jxdChannel.
        initializeChannel(jxdChannel);

        // Background
        addBackground(jxdChannel);

        // An invalid visualization still gets its background, and a title when displayChartType is
        // set. buildDone is set so callers stop waiting for a build.
        if (!validVisualization) {
        	if(displayChartType) {
                jxdChannel.glNewList(TITLE_SEGMENT, true);
                addTitle(jxdChannel);
                jxdChannel.glEndList();
            }       	
            buildDone = true;
            return;
        }

        // Scale the chart to fit into the images with the provided size.
        computeScaleFactor();

        adjustAspect(jxdChannel);

        createMappers();

        // Mappers must exist before they are initialized, and both must be ready before
        // observations are built.
        initializeMappers();

        // Temporarily remove the legend before rendering observations.
        removeLegends();
        jxdChannel.glEnable(3);
        buildObservationList(jxdChannel);

        // Visualizes observation list in temporary
        jxdChannel.glEnable(3);
        // Legends are laid out against a temporary viewport 10% wider and 6% taller than the plot.
        // For example, 400 by 300 pixels becomes 440 by 318. The true viewport is restored below.
        jxdChannel.glViewport(0, 0, (int) (1.10 * xSizePixels),
                (int) (1.06 * ySizePixels));
        setProjection(jxdChannel);
        setInitialViewpoint(jxdChannel);
        // Resets sizes to zero
        resetLegendSizes(jxdChannel);
        jxdChannel.glNewList(LABEL_SEGMENT, true);
        addLegends(jxdChannel);
        jxdChannel.glEndList();

        // Title, footnote and color legends are drawn in pixel terms, so the real viewport and the
        // flat standard view are set before building them.
        setViewport(jxdChannel);

        // Standard 2D view
        setStandardView(jxdChannel);

        jxdChannel.glNewList(TITLE_SEGMENT, true);
        addTitle(jxdChannel);
        jxdChannel.glEndList();

        jxdChannel.glNewList(FOOTNOTE_SEGMENT, true);
        addFootnote(jxdChannel);
        jxdChannel.glEndList();
        jxdChannel.glNewList(COLOR_LEGEND_BODY, true);
        addColorLegends(jxdChannel);
        // only add colors if this is an overlay plot...
        if (this instanceof Overlay) {
            // for overlay plots, add the additional color legends...
            ((Overlay) this).addPlot2ColorLegends(jxdChannel);
        }
        jxdChannel.glEndList();
        jxdChannel.glNewList(COLOR_LEGEND_LABEL, true);
        addColorLegendLabels(jxdChannel);
        jxdChannel.glEndList();
        // LEGEND_SEGMENT only calls the color legend label and body lists, so both must be built
        // before this list.
        jxdChannel.glNewList(LEGEND_SEGMENT, true);
        jxdChannel.glCallList(COLOR_LEGEND_LABEL);
        jxdChannel.glCallList(COLOR_LEGEND_BODY);
        jxdChannel.glEndList();
        // recompute bounding box dimensions for color legends
        setLegendBoundingBoxes(jxdChannel);
        // set for final default view
        setFinalView(jxdChannel);
        // Resets the legend sizes.
        resetLegendSizes(jxdChannel);
        // Temporarily remove axes legend.
        removeAxisLegends();
        // Adds XReferenceLines.
        jxdChannel.glNewList(REFLINE_SEGMENT_X);
        addXReferenceLines(jxdChannel);
        jxdChannel.glEndList();
        // Adds YReferenceLines.
        jxdChannel.glNewList(REFLINE_SEGMENT_Y);
        addYReferenceLines(jxdChannel);
        jxdChannel.glEndList();
        // Adds legends.
        jxdChannel.glNewList(LABEL_SEGMENT);
        addLegends(jxdChannel);
        jxdChannel.glEndList();
        // Create the legends for the axes.
        jxdChannel.glNewList(AXES_SEGMENT, true);
        addAxes(jxdChannel);
        jxdChannel.glEndList();
        // The final view is applied again after the axes are built, leaving the channel in the
        // finished projection.
        setFinalView(jxdChannel);
        // Drawing returns to buffer 0 before the build is marked done.
        jxdChannel.setBackbuffer(0);

        buildDone = true;
    }

    /**
     * Build data models in memory.
     *
     * @param jxdChannel JXD Channel to draw on..
     */
    public synchronized void makeModel(Channel jxdChannel) {
        if (jxdChannel == null)
            return;

        if (view == null) {
            view = new View();
        }

        // The working model is pointed back at the user model on each build, dropping any
        // substitute set by a previous build.
        data = dataUser; // data points at user data
        buildDone = false;
        // The observation limit is pushed to the data model before validation, so checks see at
        // most maxObservations rows.
        data.setMaxObservations(maxObservations);
        data.unknownRowCount = 0;

        // Check if valid data first
        validVisualization = false;

        if (!validData()) {
            validVisualization = false;
            buildDone = true;
            return;
        }

        // Check if valid variables for visualization.
        try {
            // The first pass only checks whether the variables are usable. The second pass, run
            // only when the check succeeds, converts missing values into their local form.
            if (!validVariables(true)) {
                validVisualization = false;
                buildDone = true;
                return;
            } else
                validVariables(false);
            validVisualization = true;
        } catch (VisualizationException e) {
            validVisualization = false;
            buildDone = true;
            System.out.println(e.getMessage());
            return;
        }

        // A new row count invalidates any navigated view, so the view is reset and the count is
        // remembered for the next build.
        if (dataUser.getRowCount() != numObservations) {
            view.resetView();
            numObservations = dataUser.getRowCount();
        }
        // Horizontal bar charts use the standard view and no full 3D depth.
        if (this instanceof HorizontalSegmentedBar || this instanceof HorizontalBar) {
            resetView(jxdChannel);

            // Horizontal bar charts never draw full 3D. The working depth drops to 2.5D while
            // depthUser keeps the requested value, which getDepth still reports.
            if (depth == 2)
                depth = TWO_AND_HALF_DIMENSION;
        }

        validateVariables();
        // At this point we want to set up the data objects
        processDataModel();
    }

    /**
     * makes the title for the visualization. Useful to extract out titles in
     * different renderers.
     *
     * @param jxdChannel
     *        JXD Channel that receives drawing commands. If jxdChannel not an
     *        active channel, states are lost.
     */
    public void makeTitle(Channel jxdChannel) {
        initializeChannel(jxdChannel);
        jxdChannel.glNewList(TITLE_SEGMENT, true);
        addTitle(jxdChannel);
        jxdChannel.glEndList();
    }

    /**
     * Invoked to return the data describing a pick hit.
     *
     * @param hits
     *        the data describing the object picked.
     *
     * @return the data describing the object, or null if the hits value is of
     *         an unrecognized format.
     */
    protected ChartElementData parseChartElementData(String[] hits) {
        return null;
    }

    /**
     * Parses the information fields about the specified object.
     *
     * @param hits
     *        The list of hits.
     * @param labels
     *        Array of labels.
     * @param values
     *        Array of values
     */
    protected void parseProbeInfo(String[] hits, String[] labels,
            String[] values) {
    }

    /**
     * Method is called when the left mouse button is pressed.
     * 
     * @param jxdChannel
     *            JXD Channel to draw on.
     * @param x
     *            How far the mouse is from left.
     * @param y
     *            How far the mouse is from top.
     */
    public synchronized void pickChart(Channel jxdChannel, int x, int y) {

        /** Applies to general 2D and 3D objects to obtain their detail info. */

        if (jxdChannel == null || !validVisualization || dirty) {
            return;
        }

        // Pickable elements take priority over the scroll bar. Both tests refill the shared
        // hitStack, so each pop reads the test just made.
        if (isPickableHit(jxdChannel, x, y) && !hitStack.empty()) {
            String[] hits = (String[]) hitStack.pop();
            String labels[] = new String[hits.length];
            String values[] = new String[hits.length];
            parseProbeInfo(hits, labels, values);
        } else if (isScrollBarHit(jxdChannel, x, y) && !hitStack.empty()) {
            // If not pickable, is it scrollable?
            String[] hitName = (String[]) hitStack.pop();
            if (hitName[0].equals(SCROLLUP)) {
                scrollDirection = SCROLL_UP;
                scrollRegion(jxdChannel, x, y, x, y);
            } else if (hitName[0].equals(SCROLLDOWN)) {
                scrollDirection = SCROLL_DOWN;
                scrollRegion(jxdChannel, x, y, x, y);
            } else if (hitName[0].equals(SCROLLTHUMB)) {
                // Thumb dragging is handled by beginScrolling and doScrolling.
            }
        } else {
            // Neither a pick nor a scroll hit.
            resetClickedItems();
        }
    }

    /**
     * Invoked when the user picks a mark in the visualization.
     *
     * @param jxdChannel The channel on which drawing occurs.
     * @param px The x location of the mouse.
     * @param py The y location of the mouse.
     *
     * @return The associated <code>ChartElementData</code> object, depending on
     * the picked spot.
     */
    public synchronized ChartElementData pickChartData(Channel jxdChannel, int px, int py) {
        // Applies to general 2D and 3D
        if (jxdChannel == null || !validVisualization || dirty) {
            return null;
        }
        if (isPickableHit(jxdChannel, px, py)) {
            // A successful hit is assumed to leave a record on the stack.
            return (parseChartElementData((String[]) hitStack.pop()));
        }
        return null;
    }

    /**
     * Method to perform the probing the chart. The element under the mouse is
     * picked and its labels and values are drawn in a box near it.
     * 
     * @param jxdChannel
     *        - channel on which drawing occurs.
     * @param px
     *        - x location of mouse pointer.
     * @param py
     *        - y location of mouse pointer.
     */
    synchronized public void probeChart(Channel jxdChannel, int px, int py) {
        // Applies to general 2D and 3D objects including 3D scatter.
        if (jxdChannel == null || !validVisualization
                || pickMode == NO_PICK || dirty) {
            return;
        }

        if (isPickableHit(jxdChannel, px, py)) {
            // Retrieve the information stored in the first item on
            // the stack.
            // & put onto the user interface.
            try {
                String[] hits = (String[]) hitStack.pop();
                // It the same item keep the box opened displayed
                if (pickMode == FIRST_ENTER_PICK) {
                    boolean updateNeeded = true;
                    // In first-enter mode the box is redrawn only when the hit record differs from
                    // the last one. Records of equal length count as the same when every non-null
                    // entry equals the entry at the same index in lastPicked, so null entries
                    // never force a redraw. Returning early here leaves the box that is already
                    // drawn on screen.
                    if (lastPicked != null && hits.length == lastPicked.length) {
                        updateNeeded = false;
                        for (int i = 0; i < hits.length; i++) {
                            if (hits[i] != null
                                    && !hits[i].equals(lastPicked[i])) {
                                updateNeeded = true;
                            }
                        }
                    }
                    if (!updateNeeded) {
                        return;
                    }
                    // The popped array itself is kept, not a copy, and the next probe compares
                    // against it. It is cleared back to null whenever the screen is refreshed
                    // without a box.
                    lastPicked = hits;
                }

                Graphics g = null;// graphics context

                // With double buffering, the current screen is copied into back buffer 1 and the
                // box is drawn there. Without it, the screen is refreshed first to erase the old
                // box and the box is drawn straight onto it.
                if (doubleBuffer) {
                    jxdChannel.setBackbuffer(1);
                    jxdChannel.copyBuffer(0);
                    g = jxdChannel.getBackbufferGC();
                } else {
                    // Cleans the display screen!
                    jxdChannel.glRefresh();
                    g = jxdChannel.getGraphics();
                }
                // Bar chart retrieves the center point of the selected bar.
                int xp = px;
                int yp = py;
                
                // The element center replaces the pointer position only in first-enter mode. In
                // mouse-tip mode the box follows the pointer.
                if (pickMode == FIRST_ENTER_PICK) {
                    for(int i = 0; i < hits.length; i++) {
                        if (hits[i]== null)
                            continue;
                        // A CENTERTAG entry must be followed by three numeric strings holding the
                        // element's model-space center. That center is projected to the screen and
                        // replaces the mouse position, so the box anchors to the element and not
                        // to the pointer. Only the first tag found is used.
                        if (hits[i].equals(CENTERTAG)) {
                            double[] coord = new double[3];
                            coord[0] = DoubleData.valueOf(hits[i + 1]);
                            coord[1] = DoubleData.valueOf(hits[i + 2]);
                            coord[2] = DoubleData.valueOf(hits[i + 3]);
                            // The same array is passed as input and output, so after this call
                            // coord holds screen coordinates.
                            jxdChannel.gluProject(coord,coord);
                            xp = (int) coord[0];
                            yp = (int) coord[1]; // Overrides x & y.
                            break;
                        }
                    }
                }
                String[] labels = new String[hits.length];
                String[] values = new String[hits.length];
                parseProbeInfo(hits, labels, values);

                g.setFont(new Font("SERIF", Font.PLAIN, 12));
                // Both widths start at -1 so that the first non-empty label or value sets the
                // maximum. When every value is null or blank, numLabels stays 0 and the box is
                // only 5 pixels high.
                int labelsWidth = -1;
                int valuesWidth = -1;

                int numLabels = 0;
                // look through label list to determine number of labels,
                // the max width of each label, and question/value pair...
                for (int i = 0; i < hits.length; i++) {
                    if (values[i] == null || values[i].trim().equals(""))
                        continue;
                    numLabels++;
                    if (g.getFontMetrics().stringWidth(labels[i].trim()) > labelsWidth)
                        labelsWidth = g.getFontMetrics().stringWidth(
                                labels[i].trim());
                    if (g.getFontMetrics().stringWidth(values[i].trim()) > valuesWidth)
                        valuesWidth = g.getFontMetrics().stringWidth(
                                values[i].trim());
                }
                // X's are used in between to separate pairs...
                int xWidth = g.getFontMetrics().stringWidth("XX");
                // These locals shadow the width and height fields. Below this point the box size
                // uses the locals, and the channel size is read through this.width and
                // this.height.
                int width = labelsWidth + xWidth + valuesWidth;
                int height = g.getFontMetrics().getHeight();

                boolean followMouse = true; // put box closest to mouse
                boolean drawLine = false; // draw a line between dot and box
                if (pickMode == MOUSE_TIP_PICK) {
                    drawLine = true;
                }
                // start it twenty pixels above the point clicked
                int pixelDiff = followMouse ? 20 : 0;
                // The box top starts 20 pixels plus 5 pixels of padding above the rows, but never
                // above topMargin. For example, yp 200 with 3 rows 15 pixels high gives 200 - 45 -
                // 5 - 20 = 130.
                int y2 = Math.max(topMargin, 
                		yp - (numLabels)*height - 5 - pixelDiff);
                
                // Force the x-size of the box (width + 2 blank spaces on each side).
                int fixedXWidth = 5;
                // The box is the label column, a gap two "X" characters wide, the value column,
                // and 7 more pixels of padding.
                int boxWidth = width + fixedXWidth + 2;
                int boxHeight = (int)(numLabels*height) + 5;

                    // followMouse is always true here, so the box is first centered horizontally
                    // on the anchor point, but never left of leftMargin.
                    int x2 = Math.max(leftMargin, xp 
                            - (followMouse ? boxWidth/2 : 0));

                    // This keeps the right edge inside the plot area. For example, this.width 500,
                    // rightMargin 10, boxWidth 120 and xp 480 give x2 = 420, whose right edge 540
                    // passes 490, so x2 becomes 500 - 120 - 1 - 10 = 369.
                    if (x2+boxWidth > this.width - rightMargin)
                        x2 = Math.max(0, this.width - boxWidth - 1 - rightMargin);
                    if (y2 + boxHeight > this.height - bottomMargin)
                        y2 = Math.max(0, this.height - boxHeight - 1 - bottomMargin);
                    // Place the box away from the mouse.
                if (xp >= x2 && xp <= x2 + boxWidth && yp >= y2 && yp <= y2 + boxHeight)
                    {
                        if (x2 + boxWidth / 2 < xp)
                            x2 = xp - boxWidth - pixelDiff;
                        else
                            x2 = xp + pixelDiff;
                        // This second clamp uses the full channel width, not the right margin.
                        if (x2 + boxWidth > this.width)
                            x2 = Math.max(0, this.width - boxWidth - 1);
                        if (xp >= x2 && xp <= x2 + boxWidth) {
                            y2 = yp + pixelDiff;
                            if (y2 + boxHeight > this.height)
                                y2 = Math.max(0, this.height - boxHeight - 1);
                        }
                    }

                g.setColor(feedbackBackgroundColor);
                g.fillRect(x2, y2, boxWidth, boxHeight);
                g.setColor(feedbackTextColor);
                g.drawRect(x2, y2, boxWidth, boxHeight);

                // Rows are drawn from position 1 because drawString takes a baseline. Row n sits n
                // line-heights below the box top, and the same blank-value skip as the sizing loop
                // keeps the rows and the box height in step.
                int position = 1;
                for (int i = 0; i < hits.length; i++) {
                    if (values[i] == null || values[i].trim().equals(""))
                        continue;
                    // print the question...
                    g.drawString(labels[i].trim(), x2 + 5, y2 + position * height);
                    g.drawString(values[i].trim(), x2 + 5 + labelsWidth + xWidth, y2 + position * height);
                    position++;
                }
                // draw the line only if necessary...
                if (drawLine && (xp < x2 || xp > x2 + boxWidth || yp < y2 || yp > y2 + boxHeight)) {
                    Point mouse = new Point(xp, yp);
                    Point scatterogram = new Point();
                    // Compute the closest point.
                    if (mouse.x < x2)
                        scatterogram.x = x2 - 1;
                    else if (mouse.x > x2 + boxWidth)
                        scatterogram.x = x2 + boxWidth;
                    else
                    // Box is currently located below the mouse location.
                        scatterogram.x = x2 + (boxWidth) / 2;
                    if (mouse.y < y2)
                        scatterogram.y = y2 - 1;
                    else if (mouse.y > y2 + boxHeight)
                        scatterogram.y = y2 + boxHeight;
                    else
                    // Box is currently located below the mouse location.
                        scatterogram.y = y2 + boxHeight / 2;
                    // Draw three lines (white, green and black).
                    g.setColor(Color.white);
                    // Three parallel one-pixel lines (white, green, black), offset by one pixel
                    // each, keep the leader visible on both light and dark backgrounds.
                    g.drawLine(mouse.x - 1, mouse.y, scatterogram.x - 1,
                            scatterogram.y);
                    g.setColor(Color.green);
                    g.drawLine(mouse.x, mouse.y, scatterogram.x,
                            scatterogram.y);
                    g.setColor(Color.black);
                    g.drawLine(mouse.x + 1, mouse.y, scatterogram.x + 1,
                            scatterogram.y);
                }

                // The Graphics context is disposed on both paths. With double buffering the
                // composed back buffer is refreshed to screen and drawing returns to buffer 0.
                g.dispose();
                if (doubleBuffer) {
                    jxdChannel.glRefresh();
                    jxdChannel.setBackbuffer(0);
                }
            } catch (EmptyStackException e) {
            	// Since we're refreshing, reset last picked variable.
                jxdChannel.glRefresh();
                lastPicked = null;
                return;
            }
        } else {
            // When nothing is under the pointer, the screen is refreshed only when a box may be
            // showing: always in mouse-tip mode, for riser and 3D scatter charts, or when a
            // first-enter box is still remembered.
            if (pickMode == MOUSE_TIP_PICK || isRiserChart() || is3DScatterPlot() 
            		|| lastPicked != null) {
                // Cleans the display screen.
                jxdChannel.glRefresh();
                lastPicked = null;
            }
            return;
        }
    }

    /**
     * All visualizations must be able to process the specific dataset if they
     * wish to draw something.
     */
    abstract protected void processDataModel();

    /**
     * Draws or removes a reference line on the chart.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     * @param px
     *        How far the mouse is from left side.
     * @param py
     *        How far the mouse is from top side.
     */
    public synchronized void referenceLine(Channel jxdChannel, int px, int py) {
    }

    /**
     * Removes axes legends.
     */
    protected void removeAxisLegends() {
    }

    /**
     * Removes all elements from the associated legends.
     */
    protected void removeLegends() {
    }

    /**
     * Reset data that can be clicked upon.
     */
    protected void resetClickedItems() {
    }

    /** Some legend elements are accounted in estimateLegendPixelSize method */
    protected void resetLegendSizes(Channel jxdChannel) {
        // Only the x and y axis legend sizes are cleared. The z, color legend and title sizes
        // survive until resetState.
        xMinLegendSize = 0.0f;
        xMaxLegendSize = 0.0f;
        yMinLegendSize = 0.0f;
        yMaxLegendSize = 0.0f;
    }

    /**
     * Restores the saved statistic of the dependent if it is a frequency plot.
     *
     * @param response
     *        Dependent variable of the chart.
     *
     */
    protected void resetResponseVariable(DependentVariable response) {
        // The saved statistic is restored only while the response still carries the frequency
        // statistic, so a statistic changed in between is kept.
        if (frequencyPlot && response.statistic == 3) {
            response.statistic = savedDependentStat;
        }
    }

    /**
     * Brings the visualization to its initial state.
     *
     * @param jxdChannel
     *        JXD Channel to be reset.
     */
    protected void resetState(Channel jxdChannel) {
        yTitleSize = 0;
        xMaxLegendSize = 0;
        xMinLegendSize = 0;
        yMaxLegendSize = 0;
        yMinLegendSize = 0;
        zMaxLegendSize = 0;
        zMinLegendSize = 0;
        yColorLegendSize = 0;
        xColorLegendSize = 0;
        titleFontPixels = 0;
        rightLegendPixels = 0;
        leftLegendPixels = 0;
        bottomLegendPixels = 0;
        topLegendPixels = 0;
        ySizePixels = 0;
        xSizePixels = 0;
        zSize = 0;
        ySize = 0;
        xSize = 0;
        blankSpaceSize = 0;
        verticalSpaceSize = 0;
        
        // Lets delete whatever DisplayLists are currently there.
        jxdChannel.glDeleteList(OBSERVATION_SEGMENT);
        jxdChannel.glDeleteList(LABEL_SEGMENT);
        jxdChannel.glDeleteList(LEGEND_SEGMENT);
        jxdChannel.glDeleteList(AXES_SEGMENT);
        jxdChannel.glDeleteList(TITLE_SEGMENT);
        jxdChannel.glDeleteList(OBSERVATION_SEGMENT2);
        jxdChannel.glDeleteList(COLOR_LEGEND_LABEL);
        jxdChannel.glDeleteList(COLOR_LEGEND_BODY);
        jxdChannel.glDeleteList(FOOTNOTE_SEGMENT);
        jxdChannel.glDeleteList(REFLINE_SEGMENT_X);
        jxdChannel.glDeleteList(REFLINE_SEGMENT_Y);
        removeLegends();
    }

    /**
     * Resets all the variables in the Visualization.
     */
    abstract public void resetVariables();

    /**
     * Asks the view to reset.
     *
     * @param jxdChannel JXD Channel to draw on..
     */
    public void resetView(Channel jxdChannel) {
		view.resetView();
	}

    /**
     * Sizes labels dynamically according to the scale factor.
     *
     * @param jxdChannel Channel used in the drawing of the chart.
     */
    protected void scaleText(Channel jxdChannel) {

        if (titleStyle.isScalable()) {
            // A scalable title grows from its size by up to its size range. With the defaults 18
            // and 18 and a scale factor of 0.5, curSize is 27.
            titleStyle.curSize = (titleStyle.getSize() + titleStyle
                    .getSizeRange()
                    * scaleFactor);
        } else
            titleStyle.curSize = titleStyle.getSize();
    }

    /**
     * Method invoked to perform the scrolling action on the specified channel
     * at the indicated spot.
     * 
     * @param jxdChannel
     *            Channel on which chart is drawn.
     * @param px1
     *            int Horizontal location of the spot.
     * @param py1
     *            int Vertical location of the spot.
     * @param px2
     *            int Horizontal location of the start spot.
     * @param py2
     *            int Vertical location of the start spot.
     */
    protected void scrollRegion(Channel jxdChannel, int px1, int py1, int px2, int py2) {
    }

    /**
     * Sets the background color for this visualization.
     *
     * @param c
     *            Color to assign for the back buffer.
     */
    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    /**
     * sets the background image for this visualization. If there was previous
     * image, then it is replaced.
     *
     * @param image
     *            Image that is to be drawn as a background.
     */
    public void setBackgroundImage(Image image) {
        backgroundImage = image;
    }

    /**
     * Sets the background image for this visualization. If there was previous
     * image, then it is replaced.
     *
     * @param image
     *            Image that is to be drawn as a background.
     * @param scale
     *            If <code>true</code>, scales the image to fill the channel
     *            when drawn on it.
     * @param tile
     *            If <code>true</code>, tiles the image from the origin.
     * @param x0
     *            Specifies the X-coordinate location at which the image is
     *            drawn on the channel.
     * @param y0
     *            Specifies the Y coordinate location at which the image is
     *            drawn on the channel.
     */
    public void setBackgroundImage(Image image, boolean scale, boolean tile,
            int x0, int y0) {
        backgroundImage = image;
        imageScale = scale;
        imageTile = tile;
        imageX0 = x0;
        imageY0 = y0;
    }

    /**
     * Sets the back plane color for this visualization.
     * 
     * @param c
     *            Color to be used for the background plane.
     */
    public void setBackplaneColor(Color c) {
        backplaneColor = c;
    }

    /**
     * Sets the edge Color for the backplane.
     * 
     * @param c
     *            Color to be used for the outline of the background plane.
     */
    public void setBackplaneEdgeColor(Color c) {
        backplaneEdgeColor = c;
    }

    /**
     * Sets the back plane edge on or off.
     * 
     * @param v
     *            Requests the visibility of the edge for the background.
     */
    public void setBackplaneEdgeVisible(boolean v) {
        backplaneEdgeVisible = v;
    }

    /**
     * Sets the back plane visibility for 3D objects.
     * 
     * @param v
     *            Requests the visibility of the background plane.
     */
    public void setBackplaneVisible(boolean v) {
        backplaneVisible = v;
    }

    /**
     * Sets the color mapping method. Any method other than
     * INTERPOLATED_COLOR_MAPPING selects TABLE_COLOR_MAPPING.
     * 
     * @param mapMethod
     *            Color mapping method to be applied.
     */
    public void setColorMapping(int mapMethod) {
        // Any value other than INTERPOLATED_COLOR_MAPPING selects table mapping, including unknown
        // values.
        if (mapMethod == INTERPOLATED_COLOR_MAPPING)
            colorMapping = INTERPOLATED_COLOR_MAPPING;
        else
            colorMapping = TABLE_COLOR_MAPPING;
    }

    /**
     * Sets the color mapping method with complete set of colors and map values
     * to determine the range of the mapping.
     * 
     * @param mapMethod
     *            Color mapping method to apply.
     * @param cArray
     *            Colors of the color map.
     * @param vArray
     *            Values of the color map.
     */
    public void setColorMapping(int mapMethod, Color cArray[], double vArray[]) {
        setColorMapping(mapMethod);
        // The colors are copied into a new Vector, but vArray is kept by reference, so later
        // changes to that array change the map. cArray must not be null.
        mapColors = new Vector();
        for (int i = 0; i < cArray.length; i++)
            mapColors.addElement(cArray[i]);
        mapValues = vArray;
        defaultColors = false;
    }

    /**
     * Sets the dimension of the visualization.
     * 
     * @param dim
     *            int Depth: TWO_DIMENSION, TWO_AND_HALF_DIMENSION,
     *            THREE_DIMENSION.
     */
    public void setDepth(int dim) {
        // Depths outside 0..2 are ignored without any signal. A valid depth sets both the working
        // and requested depth and marks the chart dirty.
        if (depthValid(dim)) {
            depth = depthUser = dim;
            dirty = true;
        }
    }

    /**
     * Sets the flag for whether the chart type is displayed.
     *
     * @param display
     *        <code>true</code> or <code>false</code> if the chart type is
     *        displayed
     */
    public void setDisplayChartType(boolean display) {
        displayChartType = display;
    }

    /**
     * Sets the edge color for the entire chart.
     * 
     * @param edgeColor
     *            Color for outline.
     */
    public void setEdgeColor(Color edgeColor) {
        this.edgeColor = edgeColor;
    }

    /**
     * Sets the final default view.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    protected void setFinalView(Channel jxdChannel) {
        // set view region with old projection matrix
        setProjection(jxdChannel);
        // set rotation, tilt, depth and eye based on model (or 2D view)
        setInitialViewpoint(jxdChannel);
        standardView = false;
    }

    /**
     * Set the foor plane color for the background.
     * 
     * @param c
     *            Visualization foor background color.
     */
    public void setFloorplaneColor(Color c) {
        floorplaneColor = c;
    }

    /**
     * Sets the floor plane edge color for the background.
     * 
     * @param c
     *            Color for the floor edge.
     * 
     */
    public void setFloorplaneEdgeColor(Color c) {
        floorplaneEdgeColor = c;
    }

    /**
     * Sets whether the floorplane edge is visible.
     *            
     * @param v
     *            Requeste Visibility of the edge for the floor background.
     * 
     */
    public void setFloorplaneEdgeVisible(boolean v) {
        floorplaneEdgeVisible = v;
    }

    /**
     * Sets the floor plane visibility for the background.
     *            
     * @param v
     *            Requeste Visibility of the floor for the background.
     * 
     */
    public void setFloorplaneVisible(boolean v) {
        floorplaneVisible = v;
    }

    /**
     * Sets which geometry is used by the model for visualization.
     * 
     * @param geomType
     *            Enable or disable the use of simple geometry.
     */
    public void setForceSimpleGeometry(boolean geomType) {
        forceSimpleGeometry = geomType;
    }

    /**
     * Sets the Rotation of a 3D graph(compensates for its origin).
     * 
     * @param rotation
     *            Absolute rotation, where 80 maps to 0 rotation.
     */
    public void setG3DRotation(double rotation) {
        // Solving the getter for view.rotation keeps dRot intact, so getG3DRotation returns the
        // value passed in.
        view.rotation = -(rotation - 80d + view.dRot);
    }

    /**
     * Sets the Tilt of a 3D graph(compensates for its origin).
     * 
     * @param tilt
     *            Absolute tilt, where 75 maps to 0 tilt.
     */
    public void setG3DTilt(double tilt) {
        // Solving the getter for view.tilt keeps dTilt intact, so getG3DTilt returns the value
        // passed in.
        view.tilt = -(75d - tilt + view.dTilt);
    }

    /**
     * Sets the size (in pixels) of the margins applied to chart.
     *
     * @param left
     *        Left indentation, in pixels.
     * @param right
     *        Right indentation, in pixels.
     * @param top
     *        Top indentation, in pixels.
     * @param bottom
     *        Bottom indentation, in pixels.
     */
    public void setIndents(int left, int right, int top, int bottom) {
        leftMargin = left;
        rightMargin = right;
        topMargin = top;
        bottomMargin = bottom;
    }

    /**
     * Sets the initial viewpoint for this model.
     * 
     * @param jxdChannel
     *            JXD Channel to draw on.
     */
    abstract protected void setInitialViewpoint(Channel jxdChannel);

    public void setLabelsVisible(boolean LabelsVisible) {
    	this.LabelsVisible = LabelsVisible;
    }
    
    /**
     * Recomputes bounding boxes for any color legends.
     *
     * Note that axes bounding boxes are set when the axes are drawn.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    protected void setLegendBoundingBoxes(Channel jxdChannel) {
    }

    /**
     * Sets the internal mapColors using a vector of Colors.
     * 
     * @param colors
     *            Vector with color values for creating the color map.
     */
    public void setMapColors(Vector colors) {
        // The Vector itself is kept, so later changes by the caller alter the color map.
        mapColors = colors;
        defaultColors = false;
    }

    /**
     * Sets the internal mapColors using an array of Colors.
     * 
     * @param cArray
     *            Color array from which color map is made.
     */
    public void setMapColors(Color[] cArray) {
        mapColors = new Vector();
        for (int i = 0; i < cArray.length; i++)
            mapColors.addElement(cArray[i]);
        defaultColors = false;
    }

    /**
     * Sets the maximum number of observations to process.
     *
     * @param maxRows Maximum number of rows.
     */
    public void setMaxObservations(int maxRows) {
        this.maxObservations = maxRows;
    }

    /**
     * Sets whether the missing values are visualized.
     * 
     * @param visible
     *            Render the missing values.
     */
    public void setMissingRetained(boolean visible) {
        missingRetained = visible;
    }

    /**
     * Sets data value to be substituted whenever missing values are retained.
     * 
     * @param symbol
     *            String symbol indicating missing value.
     */
    public void setMissingSymbol(String symbol) {
        missingSymbol = symbol;
    }

    /**
     * Fixes whether the picking is double buffered.
     * 
     * @param doubleBuffered
     *            Use of the double buffer method to draw the probe
     *            information during pick operations.
     */
    public void setPickDoubleBuffered(boolean doubleBuffered) {
        doubleBuffer = doubleBuffered;
    }

    /**
     * Sets the pick process for the visualization.
     *
     * @param type
     *        NO_PICK, FIRST_ENTER_PICK, MOUSE_TIP_PICK.
     */
    public void setPickMode(int type) {
        pickMode = type;
    }

    /** Establishes the view matrix for the model. */
    abstract protected void setProjection(Channel jxdChannel);

    /**
     * Set the depth, then call setProjection then set the depth back.
     *
     * @param jxdChannel
     *        JXD Channel to draw on.
     * @param depth
     *        Two Dimensional (0), 2D on 3D surface (1), or 3D (2).
     */
    protected void setProjection(Channel jxdChannel, int depth) {
        // The working depth is swapped only for this call and then restored. Subclass projection
        // code reads this.depth.
        int savedDepth = this.depth;
        this.depth = depth;
        setProjection(jxdChannel);
        this.depth = savedDepth;
    }

    /**
     * Sets the data to be used for the chart in the form of a two dimensional
     * data array.
     *
     * @param rectangularData
     *        Data model used to drive the chart.
     */
    public void setRectangularData(StaticTableInterface rectangularData) {
        dataUser.setRectangularData(rectangularData);
        if (view == null)
            view = new View();
        // New data invalidates the current view angles and marks the chart as never visualized.
        view.resetView();
        viewFlag = false;
    }

    /**
     * Sets the resolution type for the chart.
     *
     * @param res
     *        Resolution used for chart: RESOLUTION_HIGH, RESOLUTION_MEDIUM, or
     *        RESOLUTION_LOW.
     */
    public void setResolution(int res) {
        resolution = res;
    }

    /**
     * Sets the Graph Area Rotation in absolute screen coordinates.
     * 
     * @param rotation
     *            0 means that left edge maps to left edge of the screen.
     */
    public void setRotation(double rotation) {
        // The drag offset is subtracted so that getRotation returns exactly this value.
        view.rotation = rotation - view.dRot;
    }

    /**
     * Sets whether the visualization is connected to the SAS Graph system.
     *
     * @param sg
     *        Enable or disable the use of graph in visualization.
     */
    public void setSasGraph(boolean sg) {
        sasGraph = sg;
    }

    /**
     * Sets the flag for whether the statistic is displayed.
     *
     * @param display
     *        <code>true</code> or <code>false</code> if the statistic is
     *        displayed
     */
    public void setShowStatistic(boolean display) {
        showStatistic = display;
    }

    /**
     * Set the side plane color for the background.
     * 
     * @param c
     *            Color for the side background.
     */
    public void setSideplaneColor(Color c) {
        sideplaneColor = c;
    }

    /**
     * Sets the siode plane edge color for the background.
     * 
     * @param c
     *            Color to use for the siode edge.
     */
    public void setSideplaneEdgeColor(Color c) {
        sideplaneEdgeColor = c;
    }

    /**
     * Sets whether the siode plane edge is visible.
     * 
     * @param v
     *            Visibility of siodeplane edge.
     */
    public void setSideplaneEdgeVisible(boolean v) {
        sideplaneEdgeVisible = v;
    }

    /**
     * Sets the side plane visibility for the background.
     * 
     * @param v
     *            Visibility of siode plane background.
     */
    public void setSideplaneVisible(boolean v) {
        sideplaneVisible = v;
    }

    /** Orthographic view for 2D charts, oblique (45) view otherwise */
    protected void setStandardView(Channel jxdChannel) {
        // The standard view is applied at most once until makeChart or setFinalView clears
        // standardView. Depth 0 gets an orthographic view, and other depths get a 45-degree
        // oblique view.
        if (!standardView) {
            if (depth == 0) {
                jxdChannel.glOrtho(0, width - leftMargin - rightMargin, 0,
                        height - topMargin - bottomMargin, -width, .5);
            } else {
                jxdChannel.glOblique(0, width - leftMargin - rightMargin, 0,
                        height - topMargin - bottomMargin, -width, .50, .50, 45);
            }
            jxdChannel.gluLookAt(0, 0, 0, 0.1, 0, 0, 0);
            standardView = true;
        }
    }
    
    /**
     * Sets the view for non oblique or zooming to occur.
     *
     * @param jxdChannel
     *        JXD Channel to draw on..
     */
    protected void setStraightViewpoint(Channel jxdChannel) {
    }
    
    /**
     * Sets the threshold size for the chart.
     *
     * @param size
     *        int Max number of observations that can be geometrically drawn.
     */
    public void setThresholdSize(int size) {
        thresholdSize = size;
    }

    /**
     * Sets the Graph Area TiltDegrees in absolute screen coordinates.
     * 
     * @param tilt
     *            0 means that front edge maps to center of the screen.
     */
    public void setTilt(double tilt) {
        // The drag offset is subtracted so that getTilt returns exactly this value.
        view.tilt = tilt - view.dTilt;
    }

    /**
     * Sets the chart title.
     *
     * @param title
     *        Title of chart.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets the font size used for chart titles, in points.
     *
     * @param size
     *        Size of font, in points, used in the title.
     */
    public void setTitleFontSize(int size) {
        titleStyle.setSize(size);
    }

    /**
     * Sets the TextStyle used to render the chart title.
     *
     * @param style
     *        TextStyle describing formatting used in chart title.
     */
    public void setTitleStyle(TextStyle style) {
        titleStyle = style;
    }

    /**
     * Sets whether the background of the chart when rendered should be
     * transparent.
     *
     * @param on
     *        Enable or disable the transparency.
     */
    public void setTransparent(boolean on) {
        transparent = on;
    }

    /**
     * Establishes the viewport for the model.
     * 
     * @param jxdChannel
     *            JXD Channel to draw on.
     */
    protected void setViewport(Channel jxdChannel) {
    	// The viewport is the channel minus the four margins. For example, a 600 by 400 channel
    	// with 20-pixel margins all round gives 560 by 360.
    	jxdChannel.glViewport(leftMargin, topMargin, width - leftMargin
    			- rightMargin, height - topMargin - bottomMargin);
    }

    /**
     * Draws chart on screen. Does nothing by default.
     *
     * @param jxdChannel
     *        Channel on which the chart is drawn.
     * @param g
     *        Graphics used to draw the chart.
     */
    synchronized public void showChart(Channel jxdChannel, Graphics g) {
    }

    /**
     * Applies the specified channel to stop the animation process.
     *
     * @param jxdChannel
     *        JXD Channel where to stop rotating the chart.
     */
    public void stopRotating(Channel jxdChannel) {
        /** Applies to 3D Scatter Plot only and makes the chart stop. */
        if (depth == THREE_DIMENSION && this instanceof Scatter) {
            navigation = false;
            // userDefinedView is true only for the duration of this rebuild.
            userDefinedView = true;
            makeChart(jxdChannel);
            userDefinedView = false;
        }
        // Every chart type is marked dirty and redrawn here, not only 3D scatter plots.
        dirty = true;
        showChart(jxdChannel, null);
    }

    /** Method is called when the user release the mouse left button. */
    public void stopScrolling(Channel jxdChannel, int px, int py) {
        scrollFlag = false;
    }

    /**
     * Asks if the data that was previously used is of valid format for the this
     * type of visualization.
     *
     * @return boolean Indicates that the data can produce a valid plot for this
     *         type of plot.
     */
    public boolean validData() {
        // First check whether the data contains responses/columns.
        if (dataUser.getColumnCount() < 1)
            return false;
        // Second check whether the data contains observations/rows.
        if (dataUser.getRowCount() < 1)
            return false;
        // Then reset the references.
        dataUser.resetReferences();

        return true;
    }

    /**
     * Asks if the data that was previously used is of valid format for the this
     * type of visualization.
     *
     * @param checkOnly
     *            If <code>true</code> then <code>false</code> will be
     *            returned if missing values are found in variables, otherwise
     *            missing values in variables are transformed into their local
     *            representation.
     *
     * @return Indicates whether data has valid variables for this type of
     *         visualization.
     */
    abstract public boolean validVariables(boolean checkOnly) ;

    /** Validates whether we can use the variables in the model. */
    abstract protected void validateVariables();

    /**
     * These are filled lazily by getRawObject and are not part of the serialized state, because
     * they are static.
     */
    static Class integerClass;
    static Class floatClass;
    static Class doubleClass;
}
