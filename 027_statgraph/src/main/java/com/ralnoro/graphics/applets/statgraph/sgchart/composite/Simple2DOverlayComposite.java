/*
 * Keeps the overlays, rectangular axes and grid lines of a 2D chart, connects each overlay
 * dimension to an axis through a per-axis RangeMerger, and lays them out and draws them inside the
 * area given to setBounds. Several hash maps hold the links: axis to grid-line vector, grid lines
 * to axis, overlay/dimension pair to axis and back, and axis to range merger; connect and
 * disconnect keep them in step. resize runs the layout: it caps axis sizes, optionally equates
 * ranges for square formats, computes regions, builds position encoders, then runs updatePrefs and
 * updateEncoders in turn so margins and encoder spans settle. drawParts paints in a fixed order
 * (wall, grid lines, overlays, inner-margin bands, axes, broken-axis marks, unclipped labels) and
 * translates the channel into the primary or secondary inner region for each item. Probing,
 * overlay hit tests and image-map building draw overlays again in the channel's select or feedback
 * render modes.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.composite;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.AbstractAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectGridLines;
import com.ralnoro.graphics.applets.statgraph.sgchart.axis.Wall;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListenerList;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.OneDPlotInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayoutManager;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BandOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.CarpetOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.DropLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.EllipseParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.HistogramOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineParmOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.RangeAttrMapViewOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ReferenceLineOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.WaterfallChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.OrdinalRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeMerger;
import com.ralnoro.graphics.util.UserDefinedMarkerInterface;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.AxisTable;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ESRIMapLayerOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.ScatterOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.text.SASFormat;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Comparator;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousPoint;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.util.gtk.AxisStyle;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.BarOverlay;
import com.ralnoro.graphics.util.NumericFormat;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.LineChartOverlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.TimeSeriesOverlay;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.vgf.VGFGraphics2D;
import com.ralnoro.graphics.util.gtk.ValueMap;
import java.awt.geom.GeneralPath;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gtk.gl.PolylineSegment;
import com.ralnoro.graphics.applets.statgraph.StatGraphPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.OContour;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ImageMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.ui.ProbeResult;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GTKPieSelectDetail;
import com.ralnoro.graphics.util.gtk.LineConnectorDetail;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Stack;
import javax.swing.JLayeredPane;
import com.ralnoro.graphics.applets.statgraph.sgchart.entry.GridLabelEntry;
import java.awt.Graphics2D;

// A 2D composite that manages overlays, axes and grid lines: adding and
// removing them, wiring them to each other through range mergers, and
// handling bounds, margins and drawing.
public class Simple2DOverlayComposite implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface, UserDefinedMarkerInterface {

    /** labeling has been initialized */
    public boolean labelingInited = false;
    /** define display properties */
    public boolean dataDisplayAntialiased = true;
    /**
     * When true, updatePrefs turns on the channel's text antialiasing option while it measures
     * axis extents, and drawParts turns it on while it draws the axes; both put the channel's
     * earlier setting back afterwards.
     */
    public boolean axisDisplayAntialiased = true;
    /** define subpixel rendering */
    public boolean subpixelRendering = false;
    /** define panel bounds */
    protected int x, y, width=-1, height=-1, ymax;
    /** is visible? */
    protected boolean visible = true;
    /** the graphics channel */
    protected Channel channel;
    /** over plot area margins */
    protected Insets overlayMargin = new Insets(0,0,0,0);
    /** default inner margin - defines plot region */
    protected Insets innerMargin = new Insets(0,0,0,0);
    /** default outer margin - margins around the axis */
    protected Insets outerMargin = new Insets(0,0,0,0);
    /** paint axes? */
    protected boolean axesVisible = true;
    /** listening to margin changes */
    protected boolean marginChangeListened = false;

    /** registered overlays */
    protected ArrayList overlays = new ArrayList();
    /** registered axes */
    protected ArrayList axes = new ArrayList();
    /** registered gridLines */
    protected ArrayList gridLines = new ArrayList();
    /** the wall */
    protected Wall wall;

    /** axis to grid lines mapping */
    protected HashMap A2GLV = new HashMap();
    /** grid lines to axis mapping */
    protected HashMap GL2A = new HashMap();
    /** overlay/dimension to axis mapping */
    protected HashMap OD2A = new HashMap();
    /**  axis to overlay/dimension mapping */
    protected HashMap A2ODV = new HashMap();
    /** axis to range merger */
    protected HashMap A2RM = new HashMap();

    // Margin objects
    protected Insets prefInner = new Insets(0,0,0,0);
    /**
     * Outer margin from the last updatePrefs pass, the largest axis and overlay extent on each
     * side. The next pass compares its new value with this one to damp one-pixel changes and to
     * decide whether setOuterMargin must run.
     */
    protected Insets prefOuter = new Insets(0,0,0,0);
    /**
     * Plot rectangle for overlays on the primary x and y axes. updateRegions builds it as
     * outerRegion minus innerMargin; adjustAspect and honorUserAspectRatio may then shrink and
     * recenter it in place.
     */
    protected Rectangle innerRegion = new Rectangle(0,0,0,0);
    /**
     * The bounds minus outerMargin, with its corner clamped to the far edge and its size clamped
     * at zero. It sets the overlay clip, the wall size and the space the axes are placed around.
     */
    protected Rectangle outerRegion = new Rectangle(0,0,0,0);

    // Margin objects for prefInner - 2nd adjustment
    private Insets prefInner2 = new Insets(0,0,0,0);
    /**
     * Plot margins used by overlays on a secondary axis (x2 or y2). setInnerMargin(Insets, Insets)
     * stores it together with innerMargin, and updateEncoders takes the secondary encoder limits
     * from it.
     */
    protected Insets innerMargin2 = new Insets(0,0,0,0);
    /**
     * outerRegion minus innerMargin2. Overlays, grid lines and axes tied to a secondary axis are
     * translated to its lower-left corner, so both plot areas can line up or differ.
     */
    protected Rectangle innerRegion2 = new Rectangle(0,0,0,0);

    /**
     * Inner margin that the overlays need by themselves, before axis offsets, mirroring, origin
     * titles, bands and wall edges are added in updatePrefs. updateInnerMargin also stores its
     * overlay-only result here.
     */
    protected Insets prefPlotInner = new Insets(0,0,0,0);

    // Labeling elements
    /** The manager for performing layout of point labels */
    protected PointLabelLayoutManager pmgr = null;
    // Maximum shift distance horizontally
    protected int maxHLabelShift = 80,
    // maximum shift distance vertically
              maxVLabelShift = 72,
    // size of incremental shift horizontally
              hLabelShiftDelta = 4,
    // size of incremental shift vertically
              vLabelShiftDelta = 3;
    /** The manager for performing layout of labels relative to curves */
    protected CurveLabelLayoutManager cmgr = null;
    /**
     * Manager for point labels placed along curves. When SA labeling is on, initLabeling makes it
     * the same object as pmgr; otherwise it is a separate manager that gets its own shift settings
     * and diagonal offsets.
     */
    protected PointLabelLayoutManager pcmgr = null;
    /**
     * When false, drawParts skips its last pass, which calls drawNoneClipped on each visible
     * overlay, and drawBrokenOverlay skips the unclipped drawing of reference lines and bars on
     * each segment.
     */
    protected boolean curveLabelsOn = true;


    /** No equating. */
    public static int EQUATED_NONE = 0;
    /** Maximize area. */
    public static int EQUATED_MAXAREA = 1;
    /** Square format. */
    public static int EQUATED_SQUARE = 2;
    /** Square format - center function. */
    public static int EQUATED_CENTER = 3;
    /** Square format - data only. */
    public static int EQUATED_SQUAREDATA = 4;

    /**
     * One of the EQUATED_ constants. Any value other than EQUATED_NONE makes resize clear all
     * margins first, and makes updateEncoders reshape the regions or tick intervals before it
     * reads them.
     */
    private int squareFormat = EQUATED_NONE;
    /**
     * Chooses which y axis is paired with the primary x axis when axes are equated or made square:
     * the primary y axis when true, the secondary one when false.
     */
    private boolean squareFormatPrimary = true;

    /**
     * Guard for equateAxesRange. Once a pair of ranges has been equated the flag is cleared, so
     * later resizes keep the equated ranges and do not widen them again.
     */
    private boolean equateRanges = true;
    /**
     * Tick values from the first axis connected with explicit ticks. When set, adjustAxisRange
     * keeps only the user ticks inside the new range instead of generating ticks, and
     * equateAxesInterval always rebuilds both axis ranges.
     */
    private double [] userTicks = null;
    /**
     * Copy of innerMargin made the first time updateInnerMargin runs. Every later
     * updateInnerMargin result is raised to at least these values on each side.
     */
    private Insets originalInnerMargin = null;

    /**
     * When true, updatePrefs lets each non-NaN entry of userOffsetMin and userOffsetMax replace
     * the inner margin it computed for that side.
     */
    protected boolean dynamic = false;
    // the min and max user offset for X and Y
    protected double userOffsetMin[] = null;
    /**
     * Index 0 replaces right, 1 right2, 2 top and 3 top2 in updatePrefs; userOffsetMin uses the
     * same indexes for left, left2, bottom and bottom2. Values are cast to int pixels, and NaN
     * leaves the computed margin.
     */
    protected double userOffsetMax[] = null;

    /**
     * These four flags are set at the start of updatePrefs. Each is true when the primary or
     * secondary x or y axis exists, is a VRectAxis and has its origin line on. They move the
     * crossing axis to the origin in drawParts and change which margins keep title space.
     */
    private boolean origin_px;
    private boolean origin_py;
    private boolean origin_sx;
    private boolean origin_sy;
    /**
     * True only during the first updatePrefs/updateEncoders pair in resize. equateAxesInterval and
     * equateAxesRangeAndInterval act only then, axes and overlays receive it through
     * setInitialFitting, and updatePrefs always refreshes encoder limits while it is set.
     */
    private boolean initialFitting;

    /**
     * Height-to-width ratio forced on outerRegion by honorUserAspectRatio after each encoder
     * update. Zero or negative values turn it off; a positive value also stops updatePrefs from
     * refreshing encoder limits for user offsets.
     */
    private double aspectRatio = -1.0;

    /**
     * Chooses how updatePrefs damps small outer margin changes. When true, a largest shrink of
     * exactly one pixel on any side keeps the old margin. When false, the old margin is kept only
     * when one side shrank by one pixel and another grew by one pixel.
     */
    private boolean ignoreMinorMarginIncrease = true;

    /**
     * point labeling constants
     */

    /** use default point labeling */
    public static final int LABELS_DEFAULT = 0;
    /** turn on all point labeling */
    public static final int LABELS_ALL = 1;
    /** turn off all point labeling */
    public static final int LABELS_NONE = 2;
    /** use custom point labeling */
    public static final int LABELS_CUSTOM = 3;
    /**
     * One of the LABELS_ constants. initLabeling applies it each time it builds labeling and a
     * point label manager exists: 1 shows all labels, 2 hides all, 3 hides each overlay's initial
     * hidden observations, and 0 leaves labels as they are.
     */
    protected int showPointLabels = 0;

    /**
     * axis label formatting constants
     */

    private double xAxisMaxHeightPercentage = 0.45;

    /**
     * Share of the composite width that allocateAxisSize gives the primary y axis; the secondary y
     * axis has its own share. If the two shares add up to more than 1, both are reset to 0.25.
     */
    private double yAxisMaxWidthPercentage = 0.25;
    private double y2AxisMaxWidthPercentage = 0.25;
    /**
     * Width limits for horizontal axis-table labels tied to a grid label, used by allocateAxisSize
     * instead of the percentage rule. They start unbounded until setLeftGridLabelMaxWidth or
     * setRightGridLabelMaxWidth is called.
     */
    private double leftGridLabelMaxWidth = Double.MAX_VALUE;
    private double rightGridLabelMaxWidth = Double.MAX_VALUE;
    /**
     * Set by addAxesToRangeMerger for each axis kind. When the flag for an axis kind is set,
     * connect also gives that axis's own continuous range back to the merger, so the axis range
     * takes part in the merge with the overlay ranges.
     */
    private boolean includeXAxisRange = false;
    private boolean includeX2AxisRange = false;
    private boolean includeYAxisRange = false;
    private boolean includeY2AxisRange = false;

    /**
     * These labeling options are copied into each point label manager by setLabelPlacementOptions
     * when initLabeling creates it. Changing them later affects only managers made after
     * resetPointLabelManager or resetPointCurveLabelManager.
     */
    private boolean labelVerbose = false;
    private boolean saLabeling = false;
    private boolean labelDisplaceable = true;
    private HashMap saWeightMap = null;
    /**
     * Rebuilt by updateEncoders whenever inner-margin groups exist. Each side takes the positive
     * overlayMargin value of that side, less a gap that is set to 0, or stays 0. Band backgrounds,
     * separators and broken-axis marks are inset by it.
     */
    private Insets innerMarginBorder;
    /**
     * OverlayInnerMargin groups added by addOverlayInnerMargin. Null means there are none:
     * updatePrefs then skips band stacking, and drawParts draws no band backgrounds or separators.
     */
    private ArrayList overlayInnerMargins;
    private int saMaxIterations = 100;
    private int saSeed = 1234567;

    /**
     * Number of points on the wavy edges between broken-axis segments. drawBrokenOverlay and
     * drawBrokenAxisBand use only 2 points, a straight edge, once a hash style is set.
     */
    private static int MAX_CURVE_POINTS = 20;

    /**
     * Set by setEncoders when any axis is broken, and never cleared in this class. It turns on the
     * gap bands and hash drawing, the hash margin, fixed point-label fonts, and makes getImageMap
     * return null.
     */
    private boolean brokenAxis = false;
    /**
     * Hash style taken from the last broken axis in setEncoders, or set through setBrokenAxisHash.
     * 0 draws wavy gap edges with no hash marks; 1 to 7 choose a hash shape in drawBrokenAxisHash.
     */
    private int brokenAxisHash = 0;
    /**
     * Margin listeners registered through addMarginListener and removeMarginListener.
     */
    private MarginListenerList mlList = new MarginListenerList();

    public void addMarginListener(MarginListener listener) {
        mlList.add(listener);
    }

    public void removeMarginListener(MarginListener listener) {
        mlList.remove(listener);
    }

    //*******************************************************
    // PUBLIC METHODS
    //*******************************************************

    /**
     * Clear the point label manager
     */
    public void resetPointLabelManager() {
        // Dropping the manager and clearing labelingInited makes the next drawParts, probe or
        // getOverlayAt call run initLabeling again, which builds a new point label manager and new
        // layouts.
        this.pmgr = null;
        this.labelingInited = false;
    }

    /**
     * Clear the curve label manager
     */
    public void resetCurveLabelManager() {
        // The curve label manager is rebuilt by initLabeling on the next draw, probe or hit test,
        // with fresh layouts for each curve-labeled overlay.
        this.cmgr = null;
        this.labelingInited = false;
    }

    /**
     * Clear the curve-point label manager
     */
    public void resetPointCurveLabelManager() {
        // A new curve-point manager is made by the next initLabeling, or set to pmgr again when SA
        // labeling is on.
        this.pcmgr = null;
        this.labelingInited = false;
    }

    //**********************************************************************
    // Gap color for broken axis
    //**********************************************************************
    private Color brokenGapColor = Color.white;
    /**
     * Color painted into the gaps between the segments of a broken axis by drawBrokenAxisBand.
     */
    public void setBrokenGapColor(Color c) {
        this.brokenGapColor = c;
    }
    public Color getBrokenGapColor() {
        return this.brokenGapColor;
    }

    /**
     * draw the Graph2D
     */
    public void draw(Graphics g) {

        // All drawing is done by drawParts, which returns at once when no channel is set, the
        // bounds are unset (width or height below 0) or the composite is hidden.
        drawParts(g);
    }

    /**
     * draw the Graph2D in selected state
     */
    public void drawSelection(Graphics g) {

        // Set clipping rectangle on buffered image
        Shape save = g.getClip();
        // setClip limits drawing to outerRegion intersected with the current clip, on the channel
        // when there is no back buffer and on g otherwise. The clip saved just above is put back
        // at the end.
        setClip(g);

        // Draw each overlay glyphs
        channel.setSingleBufferGraphics(g);
        // Only overlays with a non-empty selection are drawn, each translated into the inner
        // region of its own primary or secondary axis pair and popped afterwards so the matrix is
        // unchanged.
        int onum = overlays.size();
        for (int i=0; i<onum; i++) {
            Overlay o = (Overlay)overlays.get(i);
            if (o.getSelection() != null
                    && o.getSelection().length>0 ) {
                channel.glPushMatrix();
                translateOverlay(o);
                // Ellipse overlays are also clipped to their data region, which is one pixel
                // larger on each side, intersected with the saved clip, so their selection does
                // not spill into the margins.
                if (o instanceof EllipseParmOverlay) {
                    Shape oldClip = g.getClip();
                    Rectangle r =
                        this.getOverlayDataRegion(o);
                    Rectangle r2 = (save==null)? r :
                            r.intersection(save.getBounds());
                    g.setClip(r2);
                    o.drawSelection(g);
                    g.setClip(oldClip);
                } else {
                    o.drawSelection(g);
                }
                channel.glPopMatrix();
            }
        }

        // Restore clipping
        if (channel.getBackbufferId() == -1) {
            // A back buffer id of -1 means setClip put the clip on the channel, so it is reset
            // there; otherwise the Graphics clip saved at the start is restored.
            channel.resetClip();
        } else {
            // Reset clip to what it was
            g.setClip(save);
        }
    }

    /**
     * Sets the visibility of this Graph2D.
     * <p>
     * @param visible   true if visible
     * @see   #isVisible
     */
    public void setVisible(boolean visible) {

        this.visible = visible;
    }

    /**
     * Returns the visibility of this Graph2D.
     * <p>
     * @return    true if visible
     * @see   #setVisible
     */
    public boolean isVisible() {

    return visible;
    }

    /**
     * Sets whether margin changes of this object are relevant to
     * marginChange() listeners.
     */
    public void setMarginChangeListened(boolean b) {

        // Together with squareFormat this decides whether updatePrefs applies its margins itself:
        // it calls setInnerMargin and setOuterMargin when this is false or no square format is in
        // use.
        marginChangeListened = b;
    }

    /**
     * Gets the x-position of the object
     * @see setBounds
     */
    public int getX() {

    return x;
    }

    /**
     * Gets the y-position of the object
     * @see setBounds
     */
    public int getY() {

    return y;
    }

    /**
     * Gets the width of the object
     * @see setBounds
     */
    public int getWidth() {

    return width;
    }

    /**
     * Gets the height of the object
     * @see setBounds
     */
    public int getHeight() {

    return height;
    }

    /** Defines the area to be used by the Graph2D
     * @param x x-origin of area
     * @param y y-origin of area
     * @param width width of area
     * @param height height of area
     */
    public void setBounds(int x, int y, int width, int height) {

        // Unlike the five-argument form this only stores the bounds: ymax keeps its old value and
        // resize does not run, so regions and encoders stay as they were until the next resize.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Defines the area to be used by the Graph2D
     * @param x x-origin of area
     * @param y y-origin of area
     * @param width width of area
     * @param height height of area
     * @param bym y-origin of area - measured from top of window
     */
    public void setBounds(int x, int y, int width, int height, int bym) {

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // ymax turns region coordinates into channel coordinates: drawing places a region at ymax
        // minus its bottom edge, so the channel's y axis points up from the bottom of the window.
        ymax = bym;
        // Storing the bounds then runs the whole layout; resize does nothing while no channel is
        // set.
        resize();
    }

    /**
     * Retrieve the graphics buffer used by the graph.
     *
     * @return the graphics buffer being used.
     * @see Channel
     */
    public Channel getChannel() {

        return channel;
    }

    public void setYAxisMaxWidthPercentage(double w) {
        yAxisMaxWidthPercentage = w;
    }
    public double getYAxisMaxWidthPercentage() {
        return yAxisMaxWidthPercentage;
    }

    public void setY2AxisMaxWidthPercentage(double w) {
        y2AxisMaxWidthPercentage = w;
    }
    public double getY2AxisMaxWidthPercentage() {
        return y2AxisMaxWidthPercentage;
    }

    /**
     * Set the graphics buffer used by the graph.
     *
     * @param channel The channel that the graph will use.
     * @see Channel
     */
    public void setChannel(Channel channel) {

    // This does not pass the channel to items already added. addOverlay, addAxis, addGridLines and
    // setWall pass it only when the channel is already set at the time they run.
    this.channel = channel;
    }

    public void setAspectRatio(double aspect) {
        // A positive ratio makes updateEncoders shrink outerRegion to this height/width ratio,
        // centered, on every pass; zero or less turns this off.
        this.aspectRatio = aspect;
    }
    public double getAspectRatio() {
        return this.aspectRatio;
    }


    public void setSquareFormatPrimary(boolean b) {
        // Chooses whether the primary or the secondary y axis is paired with the primary x axis
        // when axes are equated or made square.
        squareFormatPrimary = b;
    }

    public int getSquareFormat() {
        return squareFormat;
    }

    public void setSquareFormat(int f) {
        // Takes effect on the next resize, which clears every margin before its layout pass when
        // the value is not EQUATED_NONE.
        this.squareFormat = f;
    }

    public void clearA2ODV() {
        // Only the axis-to-overlay vectors are cleared; OD2A and the range mergers keep their
        // links, so getConnectedOverlays returns null and removeAxis no longer disconnects the old
        // overlays.
        A2ODV.clear();
    }


    public Overlay[] getConnectedOverlays(AbstractAxis axis) {
        // Returns null for an axis with no vector, even if it is registered. An overlay connected
        // to the same axis on two dimensions appears twice in the array.
        if (!A2ODV.containsKey(axis)) return null;
        Vector ov = (Vector)A2ODV.get(axis);
        Overlay[] overlays = null;
        if (ov != null) {
            overlays = new Overlay[ov.size()];
            for(int i=0; i<ov.size(); i++) {
                OverlayDimension od = (OverlayDimension)ov.elementAt(i);
                overlays[i] = od.getOverlay();
            }
        }
        return overlays;
    }

    /**
     * Get the overlays of this plot
     * return - list of overlays
     */
    public ArrayList getOverlays() {

        // The live list is returned, not a copy; overlays added through it skip the channel and
        // subpixel set-up that addOverlay performs.
        return overlays;
    }

    /**
    * Returns the number of Overlays
    */
    public int getNumOverlays() {

        return overlays.size();
    }

    /**
    * Removes all of the Overlays
    */
    public void removeAllOverlays() {

        // Each overlay is checked on dimensions 1 to 3 and disconnected wherever OD2A maps it to
        // an axis, which removes its range from that axis's merger, before the list is emptied.
        for (int i=0; i<overlays.size(); i++) {
            Overlay overlay = (Overlay)overlays.get(i);
            for (byte dim = 1; dim <= 3; dim++) {
                OverlayDimension od = new OverlayDimension(overlay, dim);
                AbstractAxis axis = (AbstractAxis)OD2A.get(od);
                if (axis != null) {
                    this.disconnect(overlay, axis, dim);
                }
            }
        }
        overlays.clear();
    }

    /**
    * Set an overlay at position index
    */
    public void setOverlay(Overlay overlay, int index) {

        // The overlay at this index is replaced without being disconnected, and the new one is not
        // connected to any axis; ArrayList.set throws for an index out of range.
        overlays.set(index, overlay);
        if (channel != null)
            overlay.setChannel(channel);
    }

    /**
     * Register an overlay with the Graph2D. An overlay that is already
     * registered is not added again.
     *
     * @param overlay The overlay to register.
     * @return <code>true</code> if the overlay was registered.
     * @see com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay
     */
    public boolean addOverlay(Overlay overlay) {

        // A duplicate is not added again, and the method still returns true; no path returns
        // false.
        if (overlays.contains(overlay))
            return true;
        overlays.add(overlay);
        if (channel != null)
            overlay.setChannel(channel);
        overlay.setSubpixelRendering(subpixelRendering);
        return true;
    }

    public boolean addOverlay(Overlay overlay, int index) {

        if (overlays.contains(overlay))
            return true;
        // Inserting at an index shifts later overlays, which changes drawing order, since
        // drawParts paints overlays in list order and probing tests them from the end.
        overlays.add(index, overlay);
        if (channel != null)
            overlay.setChannel(channel);
        overlay.setSubpixelRendering(subpixelRendering);
        return true;
    }

    /**
    * Register an axis with the Graph2D and create its range merger.
    *
    * @param axis
    * @return boolean
    * @see com.ralnoro.graphics.applets.statgraph.sgchart.axis
    */
    public boolean addAxis(AbstractAxis axis) {

        // No duplicate check: adding the same axis twice lists it twice and gives it a new, empty
        // merger in place of the old one.
        axes.add(axis);
        if( channel != null)
            axis.setChannel(channel);
        // Each axis gets its own RangeMerger for the axis's dimension, and the axis listens to it,
        // so ranges added by connect reach the axis. The axis input range is cleared to null
        // before the merger is attached.
        RangeMerger rm = new RangeMerger();
        rm.setDimension( axis.getDimension() );
        axis.setInputDataRange(null);
        rm.addRangeChangeListener(axis);
        A2RM.put(axis, rm);
        return true;
    }

    /**
     * Remove all of the axes.
     *
     */
    public void removeAllAxes() {

        // Only the list is cleared; A2RM, A2ODV, OD2A and A2GLV still hold the old axes, so
        // getAxis(overlay, dimension) can still return them.
        axes.clear();
    }

    public boolean addGridLines(VRectGridLines rgl) {

        // Grid lines are only listed here; they get an encoder, direction and axis link only when
        // connect(VRectGridLines, AbstractAxis) is called.
        gridLines.add(rgl);
        if (channel != null)
            rgl.setChannel(channel);
        return true;
    }

    /**
     * Remove a registered overlay.
     *
     * @param overlay The overlay to remove.
     */
    public void removeOverlay(Overlay overlay) {

        // The overlay is disconnected on dimensions 1 to 3, so its data range leaves every axis
        // merger it fed and the mergers stop listening to it.
        overlays.remove(overlay);
        for (byte dim = 1; dim <= 3; dim++) {
            OverlayDimension od = new OverlayDimension(overlay, dim);
            AbstractAxis axis = (AbstractAxis)OD2A.get(od);
            if (axis != null) {
                this.disconnect(overlay, axis, dim);
            }
         }
    }

    /**
     * Remove a registered overlay.
     *
     * @param overlay - the overlay to remove.
     * @param disconnect - whether or not to remove from the mappings
     */
    public void removeOverlay(Overlay overlay, boolean disconnect) {

        overlays.remove(overlay);
        // With disconnect false the overlay leaves the list but stays in OD2A and A2ODV, and its
        // range keeps feeding the axis mergers.
        if(disconnect == false){
            return;
        }
        for (byte dim = 1; dim <= 3; dim++) {
            OverlayDimension od = new OverlayDimension(overlay, dim);
            AbstractAxis axis = (AbstractAxis)OD2A.get(od);
            if (axis != null) {
                this.disconnect(overlay, axis, dim);
            }
        }
    }

    /**
     * Remove a registered overlay at position <code>index</code>.
     *
     * @param index - location of overlay in the overlays list to remove.
     * @param disconnect - whether or not to remove from the mappings
     */
    public void removeOverlay(int index, boolean disconnect) {

        // ArrayList.remove throws for an index out of range; the removed overlay is then
        // disconnected like the other overloads when asked.
        Overlay overlay = (Overlay)overlays.remove(index);
        if(disconnect == false){
            return;
        }
        for (byte dim = 1; dim <= 3; dim++) {
            OverlayDimension od = new OverlayDimension(overlay, dim);
            AbstractAxis axis = (AbstractAxis)OD2A.get(od);
            if (axis != null) {
                this.disconnect(overlay, axis, dim);
            }
        }
    }

    /**
     * Remove a registered axis.
     *
     * @param axis The axis to remove.
     */
    public void removeAxis(AbstractAxis axis) {

        // Only the overlay connections are undone; the axis keeps its merger in A2RM and its grid
        // lines stay linked in A2GLV and GL2A.
        axes.remove(axis);
        Vector ov = (Vector)A2ODV.get(axis);
        if (ov != null) {
            // disconnect removes entries from ov, so walk it from the end
            for(int i=ov.size()-1; i>=0; i--) {
                OverlayDimension od = (OverlayDimension)ov.elementAt(i);
                Overlay overlay = od.getOverlay();
                this.disconnect(overlay, axis, axis.getDimension());
            }
        }
    }

    public void removeGridLines(VRectGridLines rgl) {
        // The grid lines are also unlinked from the axis GL2A maps them to, if there is one.
        gridLines.remove(rgl);

        AbstractAxis axis = (AbstractAxis)GL2A.get(rgl);
        if (axis != null) {
            this.disconnect(rgl, axis);
        }
    }

    public void removeGreenBar(VRectGridLines rgl) {
        // Green bars are ordinary grid lines, so they are removed the same way.
        this.removeGridLines(rgl);
    }

    private boolean isPrimariablePlot(Overlay overlay) {
        // Overlays of these kinds never become an axis's primary plot in connect; their ranges are
        // only appended to the merger and never put first.
        return !(overlay instanceof BandOverlay
                || overlay instanceof CarpetOverlay
                || overlay instanceof LineParmOverlay
                || overlay instanceof ReferenceLineOverlay
                || overlay instanceof DropLineOverlay
                || overlay instanceof EllipseParmOverlay
                || overlay instanceof RangeAttrMapViewOverlay)
                ;
    }

    /**
     * The overlay whose range each axis kind's merger holds first: primary x, secondary x, primary
     * y and secondary y. connect sets them and clearPrimaryPlot resets them to null.
     */
    private Overlay primaryPlotX = null;
    private Overlay primaryPlotX2 = null;
    private Overlay primaryPlotY = null;
    private Overlay primaryPlotY2 = null;

    public void clearPrimaryPlot() {
        primaryPlotX = null;
        primaryPlotX2 = null;
        primaryPlotY = null;
        primaryPlotY2 = null;
    }

    /**
     * Gives each chosen axis's own continuous range back to its merger and remembers the choice,
     * so connect does the same for later overlays on that axis kind. Every axis is cast to
     * VRectAxis.
     */
    public void addAxesToRangeMerger(boolean addXAxis, boolean addX2Axis, boolean addYAxis, boolean addY2Axis) {
        //assign the RangeMergers
        for(int i=0; i<axes.size(); i++) {
            VRectAxis va = (VRectAxis)axes.get(i);
            // The four guards skip each axis kind that was not asked for: dimension 1 or 2, each
            // with the primary or secondary flag.
            if (va.getDimension() == 1 && va.getPrimary() && !addXAxis) {
                continue;
            }
            if (va.getDimension() == 1 && !va.getPrimary() && !addX2Axis) {
                continue;
            }
            if (va.getDimension() == 2 && va.getPrimary() && !addYAxis) {
                continue;
            }
            if (va.getDimension() == 2 && !va.getPrimary() && !addY2Axis) {
                continue;
            }

            // Each axis is expected to have a merger created by addAxis.
            RangeMerger rm = (RangeMerger)A2RM.get(va);
            DataRange dr = va.getDataRange(va.getDimension());
            // Only continuous ranges are given to the merger; the range is passed as both the old
            // and the new value.
            if (dr instanceof ContinuousRange)
                rm.replaceInputRange(dr, dr);
        }

        // The flags are stored after the loop, so they hold for all later connect calls too.
        includeXAxisRange = addXAxis;
        includeX2AxisRange = addX2Axis;
        includeYAxisRange = addYAxis;
        includeY2AxisRange = addY2Axis;
    }

    public boolean connect(Overlay overlay, AbstractAxis axis, byte dimension) {

        // Unknown overlays and axes are registered first, so one connect call is enough to set up
        // a pair.
        if (!overlays.contains(overlay))
            this.addOverlay(overlay);
        if (!axes.contains(axis))
            this.addAxis(axis);

        // When the axis neither sorts tick values by overlay nor has a tick value order (-1), an
        // ordinal range of the overlay has data order turned off.
        if (!axis.isSortTickValueByOverlay() && axis.getTickValueOrder() == -1) {
            DataRange dr = overlay.getDataRange(dimension);
            if (dr instanceof OrdinalRange) {
                ((OrdinalRange)dr).setDataOrder(false);
            }
        }
        // The first axis with explicit ticks supplies userTicks; later axes do not replace them.
        if( ((VRectAxis)axis).getTicks() != null && userTicks == null )
            userTicks = ((VRectAxis)axis).getTicks();

        // OD2A maps the overlay/dimension pair to this axis, replacing any earlier axis for the
        // pair without disconnecting it; A2ODV gets the reverse link in a per-axis vector created
        // on first use.
        OverlayDimension od = new OverlayDimension(overlay, dimension);
        OD2A.put(od, axis);

        Vector odv;
        Object obj = A2ODV.get(axis);
        if (obj == null) {
            odv = new Vector();
            A2ODV.put(axis, odv);
        } else {
            odv = (Vector)obj;
        }

        // The pair is added even if it is already there, so a repeated connect lists it twice.
        // Waterfall overlays then take their sort order from the axis tick value order.
        odv.addElement(od);
        if (overlay instanceof WaterfallChartOverlay)
            ((WaterfallChartOverlay)overlay).setSort(dimension, axis.getTickValueOrder());
        // A histogram on a log axis loses binning when the binned dimension matches its
        // orientation: orientation 0 with dimension 1, or orientation 1 with dimension 2.
        if (overlay instanceof HistogramOverlay) {
            HistogramOverlay hist = (HistogramOverlay)overlay;
            // turn off binning if the bin axis is of type 1
            if (axis.getType() == AbstractAxis.LOG &&
                    hist.isBinAxis() &&
                    (dimension == 1 && hist.getOrientation() == 0 ||
                    dimension == 2 && hist.getOrientation() == 1)) {
                hist.setBinAxis(false);
            }
        }
        // An axis without a merger keeps the mappings made above but merges no range, and false is
        // returned.
        RangeMerger rm = (RangeMerger)A2RM.get(axis);
        if (rm == null) {
            return false;
        }
        // Ranges that DataRange.isCompatible rejects against the merger's output are not merged
        // and false is returned, although the mappings above were already stored.
        DataRange dr = overlay.getDataRange(dimension);
        if (DataRange.isCompatible(rm.getOutputRange(), dr)) {
            boolean addAxisRange = false;
            VRectAxis va = (VRectAxis)axis;
            DataRange axis_dr = va.getDataRange(va.getDimension());
            // All four branches follow one rule per axis kind: an overlay marked primary always
            // goes first and becomes that kind's primary plot; otherwise the first primariable
            // overlay, or the current primary plot again, goes first; all others are appended.
            // Example: a band then a scatter on x: the band is appended, then the scatter becomes
            // primaryPlotX and goes first.
            if (va.getDimension() == 1 ) {
                if( va.getPrimary() ) {
                    if ( overlay.isPrimary() ) {
                        primaryPlotX = overlay;
                        rm.addInputRangeToFirst(dr);
                    }
                    else if ( (primaryPlotX == null) || (overlay == primaryPlotX) ) {
                        if ( isPrimariablePlot(overlay) ) {
                            primaryPlotX = overlay;
                            rm.addInputRangeToFirst(dr);
                        }
                        else {
                            rm.addInputRange(dr);
                        }
                    }
                    else {
                        rm.addInputRange(dr);
                    }
                    // Remembers whether addAxesToRangeMerger asked for this axis kind's own range
                    // to be merged.
                    addAxisRange = includeXAxisRange;
                }
                else {
                    if (overlay.isPrimary()) {
                        primaryPlotX2 = overlay;
                        rm.addInputRangeToFirst(dr);
                    }
                    else if ((primaryPlotX2 == null) || (overlay == primaryPlotX2)) {
                        if ( isPrimariablePlot(overlay) ) {
                            primaryPlotX2 = overlay;
                            rm.addInputRangeToFirst(dr);
                         }
                        else {
                            rm.addInputRange(dr);
                        }
                    }
                    else {
                        rm.addInputRange(dr);
                    }
                    addAxisRange = includeX2AxisRange;
                }
            }
            else {
                if( va.getPrimary() ) {
                    if (overlay.isPrimary()) {
                        primaryPlotY = overlay;
                        rm.addInputRangeToFirst(dr);
                    }
                    else if ((primaryPlotY == null) || (overlay == primaryPlotY)) {
                        if ( isPrimariablePlot(overlay) ) {
                            primaryPlotY = overlay;
                            rm.addInputRangeToFirst(dr);
                        }
                        else {
                            rm.addInputRange(dr);
                        }
                    }
                    else {
                        rm.addInputRange(dr);
                    }
                    addAxisRange = includeYAxisRange;
                }
                else {
                    if (overlay.isPrimary()) {
                        primaryPlotY2 = overlay;
                        rm.addInputRangeToFirst(dr);
                    }
                    else if ((primaryPlotY2 == null) || (overlay == primaryPlotY2)) {
                        if ( isPrimariablePlot(overlay) ) {
                            primaryPlotY2 = overlay;
                            rm.addInputRangeToFirst(dr);
                        }
                        else {
                            rm.addInputRange(dr);
                        }
                    }
                    else {
                        rm.addInputRange(dr);
                    }
                    addAxisRange = includeY2AxisRange;
                }
            }

            // Swaps the axis range read before the merge for the one the axis holds now, so the
            // merger keeps the axis's current continuous range.
            if( addAxisRange && va.getDataRange(va.getDimension()) instanceof ContinuousRange)
                rm.replaceInputRange(axis_dr, va.getDataRange(va.getDimension()));

            // The merger listens to the overlay, so later changes to the overlay's range reach the
            // axis without another connect.
            overlay.addRangeChangeListener(rm);

            // Axes that sort tick values by overlay copy their sorted values again after each new
            // connection.
            if( axis.isSortTickValueByOverlay() ) {
                axis.copySortedTickValues();
            }
        }
        else {
            return false;
        }
        return true;
    }

    public void disconnect(Overlay overlay, AbstractAxis axis, byte dimension) {

        // Nothing happens unless OD2A maps this exact overlay and dimension to this axis.
        if (!this.isConnected(overlay, axis, dimension)) {
            return;
        }
        OverlayDimension od = new OverlayDimension(overlay, dimension);
        OD2A.remove(od);
        Vector odv = (Vector)A2ODV.get(axis);
        // Removal relies on OverlayDimension equality, since a new pair object is built here; only
        // the first matching entry in the vector is removed.
        odv.removeElement(od);

        RangeMerger rm = (RangeMerger)A2RM.get(axis);
        // The overlay's current range for the dimension leaves the merger, and the merger stops
        // listening to the overlay.
        rm.removeInputRange(overlay.getDataRange(dimension));
        overlay.removeRangeChangeListener(rm);
    }

    public boolean isConnected(Overlay overlay, AbstractAxis axis, byte dimension) {

       // Compares by equals, so an equal but different axis object also counts as connected.
       AbstractAxis a = this.getAxis(overlay, dimension);
        if (a == null) {
            return false;
        } else {
            return ((Object) a).equals(axis);
        }
    }

    public VRectGridLines getGridLines(AbstractAxis axis) {

        // Returns the first grid lines connected to the axis that are not a green bar.
        return getGridLines(axis, false);
    }

    public VRectGridLines getGridLines(AbstractAxis axis, boolean greenBar) {

        // Walks the axis's grid-line vector in connection order and returns the first whose
        // green-bar state matches the request; null when none match or the axis has no grid lines.
        Object obj = A2GLV.get(axis);
        if (obj != null) {
            Vector v = (Vector)obj;
            if (v.size() > 0) {
                for (int i = 0; i < v.size(); i++) {
                    VRectGridLines grid = (VRectGridLines)((Vector)obj).elementAt(i);
                    if ((greenBar && grid.isGreenBarOn()) || (!greenBar && !grid.isGreenBarOn())) {
                        return grid;
                    }
                }
            }
        }
        return null;
    }

    public VRectGridLines getGreenBar(AbstractAxis axis) {

        return getGridLines(axis, true);
    }

    public void connect(VRectGridLines rgl, AbstractAxis axis) {
        // Plain connection: the axis green-bar settings are not copied.
        connect(rgl, axis, false);
    }







	/**************************************************************************
	 * Connect the axis and gridline. With greenBar set, the axis green bar
	 * settings are copied to the gridline too.
	 */
	public void connect(VRectGridLines rgl, AbstractAxis axis, boolean greenBar) {
		// Grid lines are listed again on every call, since addGridLines has no duplicate check.
		addGridLines(rgl);
		// An unregistered axis is added with its merger; the grid lines then copy the axis's
		// midpoint-tick setting so lines and ticks line up.
		if (!axes.contains(axis)) {
			addAxis(axis);
		}

		//Make grid line and ticks consistent.
		rgl.setShownAtMidpoint(((VRectAxis)axis).isTicksShownAtMidpoint());
		// Green-bar state and color are copied only when asked; otherwise the grid lines keep
		// their own.
		if (greenBar) {
			rgl.setGreenBarOn(((VRectAxis)axis).isGreenBarOn());
			rgl.setGreenBarColor(((VRectAxis)axis).getGreenBarColor());
		}
		//Set grid line dimension to the same as axis; a direction along the
		//same dimension is turned perpendicular (1 = x, 2 = y).
		byte dim = axis.getDimension();
		rgl.setDimension(dim);
		byte dir = rgl.getDirection();
		// A direction equal to the axis dimension is flipped: dimension 1 gives direction 2 and
		// dimension 2 gives direction 1. Any other dimension leaves the direction unchanged.
		if (dir == dim) {
			switch (dim) {
			case 1:
				dir = 2;
			break;
			case 2:
				dir = 1;
			break;
			default:
				break;
			}
			rgl.setDirection(dir);
		}

		// GL2A holds one axis per grid lines and replaces an earlier link; A2GLV keeps a vector
		// per axis, created for the first grid lines, which updateEncoders and drawParts walk.
		GL2A.put(rgl, axis);
		Object obj = A2GLV.get(axis);
		Vector glv = null;

		if (obj == null) {
			//First one connected to the axis.
			glv = new Vector();
			A2GLV.put(axis, glv);
		} else {
			glv = (Vector) obj;
		}
		glv.addElement(rgl);
	}

	/**************************************************************************
	 * Connect the green bar gridline and axis.
	 */
	public void connectGreenBar(VRectGridLines rgl, AbstractAxis axis) {
		connect(rgl, axis, true);
	}

	/**************************************************************************
	 * Disconnect the gridline from the axis.
	 */
	public void disconnect(VRectGridLines rgl, AbstractAxis axis) {
		// Only a link to this same axis, compared by equals, is removed.
		if (!isConnected(rgl, axis)) {
			return;
		}
		GL2A.remove(rgl);
		Vector glv = (Vector) A2GLV.get(axis);
		glv.removeElement(rgl);
	}

	/**************************************************************************
	 * Check if the gridline is connected to the axis.
	 */
	public boolean isConnected(VRectGridLines rgl, AbstractAxis axis) {
		// Returns false for grid lines never connected or already disconnected.
		Object val = GL2A.get(rgl);
		if (val == null) {
			return false;
		}
		AbstractAxis ai = (AbstractAxis) val;
		return ai.equals(axis);
	}

	public boolean contains(Overlay overlay) {
		return overlays.contains(overlay);
	}

	public boolean contains(AbstractAxis axis) {
		return axes.contains(axis);
	}

	/**
	 * Range changes are ignored here; each axis already listens to its own merger.
	 */
	public void rangeChanged(RangeChangedEvent e) {}


	/**************************************************************************
	 * Check the curve labels along x and x2 for overlapping and rotate them
	 * if they overlap.
	 */
	boolean CLOverlappingChecked = false;
	/**
	 * Results of checkCurveLabelCollisions, kept across layouts: once CLOverlappingChecked is set
	 * resize does not check again, the two overlap flags are later copied to the curve label
	 * manager, and curveLabelSplit stays true once any overlay splits curve labels.
	 */
	boolean xCLOverlapped = false;
	boolean x2CLOverlapped = false;
	boolean curveLabelSplit = false;
	private void checkCurveLabelCollisions() {

		// Marked as checked first, so the check runs only once per composite even when no curve
		// labels exist.
		CLOverlappingChecked = true;

		//Collect the curve label x bounding boxes
		ArrayList xb = new ArrayList();
		// Boxes for labels on the primary x side and the x2 side are collected in separate lists.
		ArrayList x2b = new ArrayList();

		// Scatter, band, line-parameter and reference-line overlays with curve labels add their x
		// label boxes; any overlay with split curve labels stops overlaps from being reported.
		for (int i = 0; i < overlays.size(); i ++) {
			Overlay o = (Overlay) overlays.get(i);
			if (o instanceof ScatterOverlay) {
				ScatterOverlay plot = (ScatterOverlay) o;
				if (plot.isCurveLabeled()) {
					plot.addXBBoxes(xb, x2b);
				}
			} else if (o instanceof BandOverlay) {
				BandOverlay band = (BandOverlay) o;
				if (band.isCurveLabeled()) {
					band.addXBBoxes(xb, x2b);
				}
			} else if (o instanceof LineParmOverlay) {
				LineParmOverlay line = (LineParmOverlay) o;
				if (line.isCurveLabeled()) {
					line.addXBBoxes(xb, x2b);
				}
			} else if (o instanceof ReferenceLineOverlay) {
				ReferenceLineOverlay line = (ReferenceLineOverlay) o;
				if (line.isCurveLabeled()) {
					line.addXBBoxes(xb, x2b);
				}
			}
			if (!curveLabelSplit) {
				curveLabelSplit = o.isCurveLabelSplit();
			}
		}

		// With no boxes there is nothing to rotate, and the flags stay false.
		if (xb.size() == 0 && x2b.size() == 0) {
			return;
		}

		//Sort the bounding boxes
		Comparator cm = new Comparator() {
			// Boxes are ordered by left edge, and each is tested only against the box before it.
			// Example: boxes at x 10 width 30 and x 35 width 20 intersect, so the x labels are
			// rotated.
			public int compare(Object o1, Object o2) {
				return ((Rectangle)o1).x - ((Rectangle)o2).x;
			}
		};

		//Check if they overlap.
		if (xb.size() > 0) {
			// The first intersecting pair sets the flag and ends the scan.
			Collections.sort(xb, cm);
			Rectangle prev = (Rectangle) xb.get(0);
			for (int i  = 1; i < xb.size(); i++) {
				Rectangle curr = (Rectangle) xb.get(i);
				if (prev.intersects(curr) && !curveLabelSplit) {
					xCLOverlapped = true;
					break;
				}
				prev = curr;
			}
		}
		// The x2 labels are checked the same way on their own list.
		if (x2b.size() > 0) {
			Collections.sort(x2b, cm);
			Rectangle prev = (Rectangle) x2b.get(0);
			for (int i  = 1; i < x2b.size(); i++) {
				Rectangle curr = (Rectangle) x2b.get(i);
				if (prev.intersects(curr) && !curveLabelSplit) {
					x2CLOverlapped = true;
					break;
				}
				prev = curr;
			}
		}

		// Each curve-labeled overlay of these kinds is told whether to rotate its x and x2 labels.
		for (int i = 0; i < overlays.size(); i ++) {
			Overlay o = (Overlay) overlays.get(i);
			if (o instanceof ScatterOverlay) {
				ScatterOverlay plot = (ScatterOverlay) o;
				if (plot.isCurveLabeled()) {
					plot.setRotateXCurveLabels(xCLOverlapped);
					plot.setRotateX2CurveLabels(x2CLOverlapped);
				}
			} else if (o instanceof BandOverlay) {
				BandOverlay band = (BandOverlay) o;
				if (band.isCurveLabeled()) {
					band.setRotateXCurveLabels(xCLOverlapped);
					band.setRotateX2CurveLabels(x2CLOverlapped);
				}
			} else if (o instanceof LineParmOverlay) {
				LineParmOverlay line = (LineParmOverlay) o;
				if (line.isCurveLabeled()) {
					line.setRotateXCurveLabels(xCLOverlapped);
					line.setRotateX2CurveLabels(x2CLOverlapped);
				}
			} else if (o instanceof ReferenceLineOverlay) {
				ReferenceLineOverlay line = (ReferenceLineOverlay) o;
				if (line.isCurveLabeled()) {
					line.setRotateXCurveLabels(xCLOverlapped);
					line.setRotateX2CurveLabels(x2CLOverlapped);
				}
			}
		}

		// Rotated labels take different space, so margins and encoders are computed once more.
		if (xCLOverlapped || x2CLOverlapped) {
			updatePrefs();
			updateEncoders();
		}
	}



	public void resize() {
		// Without a channel nothing can be measured, so resize does nothing until setChannel is
		// called.
		if (channel == null) {
			//Just initialized.
			return;
		}
		// Axis size caps are set before any margin is computed.
		allocateAxisSize();
		// Square formats start from zero margins on every resize. EQUATED_SQUARE equates the x and
		// y input ranges once; the other square modes clear explicit ticks from the paired axes.
		if(squareFormat != EQUATED_NONE){
			resetMargins();
			if(squareFormat == EQUATED_SQUARE){
				equateAxesRange();
			}else if(squareFormat == EQUATED_MAXAREA 
					|| squareFormat == EQUATED_CENTER
					|| squareFormat == EQUATED_SQUAREDATA){
				resetAxesRange();
			}
		}
		// The order matters: regions from the current margins, then encoders from axis ranges,
		// then encoder output spans from those regions.
		updateRegions();
		setEncoders();
		updateEncoders();
		// Margins and encoders are worked out twice: first with initialFitting on, when axes and
		// overlays fit for the first time and tick intervals may be equated, then with it off so
		// the margins settle on the fitted results.
		initialFitting = true;
		updatePrefs();
		updateEncoders();
		initialFitting = false;
		updatePrefs();
		updateEncoders();

		// The curve-label overlap test needs the laid-out labels, so it runs once, after the
		// passes above.
		if (!CLOverlappingChecked) {
			checkCurveLabelCollisions();
		}

		// Axis titles and labels are capped to the final outer margins.
		updateAxisSize();

		// A map layer overlay may replace the x and y encoder inputs last, after all other
		// fitting.
		esriAdjustBounds();
	}

	/**
	 * Allocate the axis sizes and the axis table label widths.
	*/
	private void allocateAxisSize() {
		// 3D and extruded subclasses skip this sizing step.
		if (this instanceof Simple3DOverlayComposite || this instanceof SimpleExtrudedOverlayComposite) {
			return;
		}

		//Keep both y axis shares from being bigger than 100% together.
		if (yAxisMaxWidthPercentage + y2AxisMaxWidthPercentage > 1) {
			// Both y axes together may not take more than the full width; for example 0.6 plus 0.5
			// resets both shares to 0.25.
			yAxisMaxWidthPercentage = 0.25;
			y2AxisMaxWidthPercentage = 0.25;
		}

		// The first pass counts x and y axes and measures the label alignment offset of the
		// primary and secondary y axes, which is later taken off axis-table label widths.
		int numX = 0;
		int numY = 0;
		double alignmentOffsetY = 0;
		double alignmentOffsetY2 = 0;
		for (int i=0; i < axes.size();  i++) {
			VRectAxis va = (VRectAxis) axes.get(i);
			if (va.getDimension() == 1) {
				numX++;
			} else if (va.getDimension() == 2) {
				numY++;
				//The y axis table alignment takes space from the label width.
				if (va.getPrimary()) {
					// A later primary y axis overwrites the offset of an earlier one.
					alignmentOffsetY = getAlignmentOffset(va);
				} else {
					alignmentOffsetY2 = getAlignmentOffset(va);
				}
			}
		}

		// Hidden axes get no size. X axes share xAxisMaxHeightPercentage of the height equally:
		// two x axes with height 400 get 0.45 / 2 * 400 = 90 each. The origin flags come from the
		// previous updatePrefs.
		for (int i=0; i < axes.size();  i++) {
			VRectAxis va = (VRectAxis) axes.get(i);
			if (!va.isVisible()) {
				continue;
			}
			boolean primary = va.getPrimary();
			if (va.getDimension() == 1) {
				// An x axis crossing a y axis at its origin keeps its current size.
				if (primary && !origin_py) {
					//Only set it when there is no intersect with another y axis.
						va.setAllocatedSize(xAxisMaxHeightPercentage / numX * height);
				} else if (!primary && !origin_sy){
						va.setAllocatedSize(xAxisMaxHeightPercentage / numX * height);
				}
				continue;
			}
			// Y axes get their share of the width, unless they cross an x axis at its origin:
			// width 800 with a share of 0.25 gives 200.
			if (primary && !origin_px) {
				va.setAllocatedSize(yAxisMaxWidthPercentage * width);
			} else if (!primary && !origin_sx){
				va.setAllocatedSize(y2AxisMaxWidthPercentage * width);
			}
		}

		//Limit the label widths of the horizontal axis tables.
		for (int i = 0; i < overlays.size(); i++) {
			// Only axis tables with data on the horizontal side get a label width limit here.
			Object o = overlays.get(i);
			if (!(o instanceof AxisTable)) {
				continue;
			}
			AxisTable at = (AxisTable) o;
			if (!at.isDataOnHorizontalSide()) {
				continue;
			}
			// Label position 1 uses the primary y limits; any other position uses the secondary
			// ones.
			int place = at.getLabelPositionInUse();
			//1 is the left label position.
			if (place  == 1) {
				if (at.isLabelToGridLabel()) {
					// Tables tied to a grid label use the explicit grid label width less the
					// alignment offset: 120 less 8 gives 112.
					at.setLabelMaxWidth(leftGridLabelMaxWidth - alignmentOffsetY);
				} else {
					// Otherwise the limit is the primary y share of the width less the alignment
					// offset: 0.25 * 800 less 8 gives 192.
					at.setLabelMaxWidth(yAxisMaxWidthPercentage * width - alignmentOffsetY);
				}
			} else {
				if (at.isLabelToGridLabel()) {
					at.setLabelMaxWidth(rightGridLabelMaxWidth - alignmentOffsetY2);
				} else {
					at.setLabelMaxWidth(y2AxisMaxWidthPercentage * width - alignmentOffsetY2);
				}
			}
		}

	}

	/**************************************************************************
	 * Adjust x/y axis bounds if there is ESRIMapLayerOverlay
	 */
	private void esriAdjustBounds() {
		// Only the first map layer overlay in the list is used.
		int numOverlays = overlays.size();
		ESRIMapLayerOverlay esriOverlay = null;
		for(int i = 0 ; i < numOverlays ; i++){
			Overlay o = (Overlay)overlays.get(i);
			if (o instanceof ESRIMapLayerOverlay) {
				esriOverlay = (ESRIMapLayerOverlay)o;
				break;
			}
		}
		// Without such an overlay the encoders keep their fitted inputs.
		if(esriOverlay == null){
			return;
		}

		// The first two registered axes are taken as x and y; their input ranges must be
		// continuous and their encoders position encoders, or the casts throw.
		Object[] axes  = this.getAxes(); //get x and y VRectAxis
		AbstractAxis xAxis = (AbstractAxis)axes[0];
		ContinuousRange xr = (ContinuousRange)xAxis.getInputDataRange();
		AbstractAxis yAxis = (AbstractAxis)axes[1];
		ContinuousRange yr = (ContinuousRange)yAxis.getInputDataRange();

		PositionEncoder xEncoder = (PositionEncoder)xAxis
				.getEncoder((byte) 1);

		PositionEncoder yEncoder = (PositionEncoder)yAxis
				.getEncoder((byte) 2);

		// The current data extent goes in as a rectangle along with the pixel size of both
		// encoders; the overlay returns adjusted bounds, or null to keep them.
		Rectangle2D.Double oldBounds = new Rectangle2D.Double(xr.getMin(), yr
				.getMin(), xr.getMax() - xr.getMin(), yr.getMax() - yr.getMin());

		Rectangle2D.Double newBounds = esriOverlay.getMapBounds(oldBounds,
				(int)xEncoder.getOutputMax(), (int)yEncoder.getOutputMax());
		if (newBounds == null) {
			return;
		}

		ContinuousRange newXRange = new ContinuousRange(newBounds.x, newBounds.x
				+ newBounds.width);
		ContinuousRange newYRange = new ContinuousRange(newBounds.y, newBounds.y
				+ newBounds.height);

		// Only the encoder inputs change; the axes keep their own ranges.
		xEncoder.setInput(newXRange);
		yEncoder.setInput(newYRange);
	}

	/**************************************************************************
	 * Set the encoders on all axes and add the encoders with the overlays.
	 */
	public synchronized void setEncoders() {

		// With no axes there is nothing to encode.
		int anum = axes.size();
		if (anum < 1)  {
			return;
		}

		// For each axis a position encoder is reused or created, set up for direction, type and
		// order, stored on the axis, and then shared with each connected overlay dimension and
		// grid lines.
		for (int i = 0; i < anum; i++) {
			AbstractAxis a = (AbstractAxis) axes.get(i);
			byte dim = a.getDimension();
			DataRange range = a.getDataRange(dim);

			PositionEncoder pe;
			// The current encoder is reused where possible, which keeps objects that overlays and
			// grid lines already hold.
			Encoder currEncoder = a.getEncoder(a.getDimension());


			// A broken axis needs a BrokenPositionEncoder fed with the axis output ranges; an
			// existing one is reused with new ranges. The composite is marked as having a broken
			// axis and takes this axis's hash style.
			if (((VRectAxis)a).isBrokenAxis()) {
				if (currEncoder instanceof BrokenPositionEncoder) {
					pe = (BrokenPositionEncoder) currEncoder;
					((BrokenPositionEncoder)pe).setInputRanges(((VRectAxis)a).getOutputRanges());
				} else {
					pe = new BrokenPositionEncoder(((VRectAxis)a).getOutputRanges());
				}

				pe.setRange(range);

				brokenAxis = true;
				brokenAxisHash = ((VRectAxis)a).getBrokenAxisHash();
			} else if (currEncoder instanceof PositionEncoder) {
				pe = (PositionEncoder) currEncoder;
				pe.setRange(range);
			} else {
				pe = new PositionEncoder(range);
			}

			// Direction comes from the axis on every call, so an encoder left from an earlier
			// layout follows reverse changes.
			pe.setReversed(a.isReverse());

			// Log and time axes set encoder types 1 and 2; discrete axes set an order and, with
			// tick values, rebuild the range.
			switch (a.getType()) {
				case AbstractAxis.LOG:
					pe.setType(1);
					break;
				case AbstractAxis.TIME:
					pe.setType(2);
					break;
				case AbstractAxis.DISCRETE:

					//Without tick values only the tick value order is set on the encoder.
					String[] ticks = ((VRectAxis)a).getDiscreteTicks();
					// Without tick values, or with a null, stub or empty range, only the order is
					// set, from the axis tick value order code. Codes 1, 2 and 0 pass straight
					// through; the others also depend on sorting by overlay and on whether an
					// ordinal range was changed to discrete.
					if(ticks == null || range == null || ((Object) range) instanceof StubRange
							|| ((DiscreteRange)range).getValuesSize() == 0){
						if (a.getTickValueOrder() == 1) {
							pe.setOrder(1);
						} else if(a.getTickValueOrder() == 2) {
							pe.setOrder(2);
						} else if (a.getTickValueOrder() == 3) {
							if (a.isSortTickValueByOverlay()) {
								pe.setOrder(0);
								// With tick values sorted by overlay, the range is rebuilt with
								// policy 1, which lists the sorted ticks first and then the other
								// range values once each, and keeps the range label.
								DataRange dr = getModifiedDataRange(range, a.getSortedTickValues(), 1);
								dr.setLabel(range.getLabel());
								pe.setRange(dr);
							} else {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(0);
									}
								} else {
									pe.setOrder(0);
								}
							}
						} else if (a.getTickValueOrder() == 4) {
							// Code 4 sets order 1 whatever the range is, unless ticks are sorted
							// by overlay, which leaves the order untouched.
							if (!a.isSortTickValueByOverlay()) {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(1);
									}
								} else {
									pe.setOrder(1);
								}
							}
						} else if (a.getTickValueOrder() == 5) {
							// Code 5 is handled like code 3.
							if (a.isSortTickValueByOverlay()) {
								pe.setOrder(0);
								DataRange dr = getModifiedDataRange(range, a.getSortedTickValues(), 1);
								dr.setLabel(range.getLabel());
								pe.setRange(dr);
							} else {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(0);
									}
								} else {
									pe.setOrder(0);
								}
							}
						} else if (a.getTickValueOrder() == 6) {
							// Code 6 gives order 1 only for an ordinal range not changed to
							// discrete, else order 2; sorting by overlay leaves the order
							// untouched.
							if (!a.isSortTickValueByOverlay()) {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(2);
									}
								} else {
									pe.setOrder(2);
								}
							}
						} else if (a.getTickValueOrder() == 0) {
							pe.setOrder(0);
						} else if (a.getTickValueOrder() == -1) {
							// Code -1 behaves like codes 3 and 5, except that ticks sorted by
							// overlay get order 0 without a rebuilt range.
							if (a.isSortTickValueByOverlay()) {
								pe.setOrder(0);
							} else {
								if (range instanceof OrdinalRange) {
									if (!((OrdinalRange)range).isChangedToDiscrete()) {
										pe.setOrder(1);
									} else {
										pe.setOrder(0);
									}
								} else {
									pe.setOrder(0);
								}
							}
						}
						break;
					}

					// With tick values, the ticks are formatted with the range's column format, or
					// the default format for ordinal ranges, so they can be compared with the
					// range values in getModifiedDataRange.
					String label = range.getLabel();
					SASFormat fmt = range.getColumnFormat();
					if(fmt == null && range instanceof OrdinalRange){
						fmt = DataModel.defaultFormat;
					}
					String formattedTicks[] = ticks;
					if(fmt != null){
						// The missing-value text is the format of NaN for ordinal ranges and of a
						// blank for others; a result of "." or an empty string falls back to the
						// StatGraph defaults.
						String formattedMiss = StatGraph.missingOption;
						if(range instanceof OrdinalRange){
							formattedMiss = fmt.format(new Double(Double.NaN)).trim();
							if(formattedMiss == null || formattedMiss.equals(".")){
								formattedMiss = StatGraph.missingOption;
							}
						}else{
							formattedMiss = fmt.format(" ").trim();
							if(formattedMiss == null || formattedMiss.length() == 0){
								formattedMiss = StatGraph.missingCharacter;
							}
						}
						formattedTicks = new String[ticks.length];
						// Ordinal ticks: "." becomes the missing text, numeric strings are
						// formatted as numbers, other strings pass through. Other ranges: blank
						// ticks become the missing text and the rest are formatted as strings.
						for(int j = 0 ; j < ticks.length ; j++){
							if(range instanceof OrdinalRange){
								if(ticks[j].equals(".")){
									formattedTicks[j] = formattedMiss;
								}else if(StatGraph.isNumber(ticks[j])){
									Double dv = new Double(ticks[j]);
									formattedTicks[j] = fmt.format(dv).trim();
								}else{
									formattedTicks[j] = ticks[j];
								}
							}else{
								if(ticks[j].trim().length() == 0){
									formattedTicks[j] = formattedMiss;
								}else{
									formattedTicks[j] = fmt.format(ticks[j]);
								}
							}
						}
					}

					// The axis's tick value list policy decides how ticks and range values are
					// combined; see getModifiedDataRange.
					DataRange dr = getModifiedDataRange(range, formattedTicks,
							((VRectAxis)a).getTickValueListPolicy());
					dr.setLabel(label);
					pe.setRange(dr);
					break;
				default:
			}
			//Reduce the title space when the perpendicular axis has an origin set.
			boolean reduceTitleSpace = false;
			// An axis whose perpendicular partner with the same primary flag has an origin set
			// draws with reduced title space.
			if (dim == 1) {
				//See if there is a perpendicular axis with an origin set
				AbstractAxis ya = getAxis((byte) 2,
						((VRectAxis) a).getPrimary());
				reduceTitleSpace = (ya == null) ? false : !Double.isNaN(ya.getOrigin());
			} else if (dim == 2) {
				AbstractAxis xa = getAxis((byte) 1,
						((VRectAxis) a).getPrimary());
				reduceTitleSpace = (xa == null) ? false : !Double.isNaN(xa.getOrigin());
			}
			((VRectAxis)a).setReducedTitleSpace(reduceTitleSpace);
			// The encoder is stored on the axis first; overlays and grid lines below share this
			// same instance.
			a.setEncoder(a.getDimension(), pe);

			// Add the encoders with the overlays.
			String[] labels = null;
			// Every connected overlay dimension gets the same encoder, and their labels are
			// collected in connection order.
			Vector odv = (Vector) A2ODV.get(a);
			if (odv != null) {
				ArrayList llist = new ArrayList();
				byte d = 0;
				for (int j = 0; j < odv.size(); j++) {
					OverlayDimension od = (OverlayDimension) odv.elementAt(j);
					Overlay o = od.getOverlay();
					d = od.getDimension();
					o.setEncoder(d, pe);

					//Collect the overlay labels.
					String[] lab = o.getLabels(d);
					if (lab != null) {
						for (int l = 0; l < lab.length; l++) {
							llist.add(lab[l]);
						}
					}
				}
				labels = new String[llist.size()];
				for (int l = 0; l < llist.size(); l++) {
					labels[l] = (String) llist.get(l);
				}
			}

				// Only y axes get the collected labels as stacked labels; an axis with no
				// connected overlays passes null.
				if (a.getDimension() == 2) {
					((VRectAxis)a).setStackedLabels(labels);
				}


			//Connect with the grid lines.
			Vector glv = (Vector) A2GLV.get(a);
			// Grid lines share the axis encoder and copy its minor grid settings; the minor grid
			// is on only when the axis has minor ticks and asks for a minor grid.
			if (glv != null) {
				((VRectAxis)a).setGridlines(glv);
				for (int j = 0; j < glv.size(); j++) {
					VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
					rgl.setEncoder(pe);
					rgl.setMinorGridOn(((VRectAxis)a).getRectAxisParams().getMinorNum() > 0
							&& ((VRectAxis)a).isMinorGridOn());
					rgl.setMinorTickCount(((VRectAxis)a).getRectAxisParams().getMinorNum());
					rgl.setMinorLineStyle(((VRectAxis)a).getMinorGridStyle());
				}
			}
		}

	}



    /**
     * Policy 0 uses only the formatted ticks; 1 lists the ticks and then the other range values; 2
     * keeps the ticks found in the range; 3 keeps those and then adds the rest. Other policies
     * return dr unchanged. Example: ticks [b, z, a] with values [a, b, c] give [b, z, a, c] for 1,
     * [b, a] for 2 and [b, a, c] for 3.
     */
    public static DataRange
            getModifiedDataRange(DataRange dr, String[] formattedTicks, int policy) {
        switch (policy) {
            case 0:
                dr = new DiscreteRange(formattedTicks);
                break;
            case 1: {
                Vector newValues = new Vector();
                for (int i = 0; i < formattedTicks.length; i++) {
                    if (!newValues.contains(formattedTicks[i])) {
                        newValues.addElement(formattedTicks[i]);
                    }
                }
                newValues = appendData(newValues, ((DiscreteRange) dr).getValues());
                dr = new DiscreteRange(newValues.toArray());
                break;
            }
            case 2: {
                Vector newValues = getIntersection(formattedTicks, ((DiscreteRange) dr).getValues());
                dr = new DiscreteRange(newValues.toArray());
                break;
            }
            case 3: {
                Vector values = ((DiscreteRange) dr).getValues();
                Vector newValues = getIntersection(formattedTicks, values);
                newValues = appendData(newValues, values);
                dr = new DiscreteRange(newValues.toArray());
                break;
            }
            default:
                break;
        }
        return dr;
    }

    /**
     * Keeps list order and drops entries missing from data as well as repeats.
     */
    private static Vector getIntersection(String[] list, Vector data) {
        Vector newValues = new Vector();
        for (int i = 0; i < list.length; i++) {
            if (data.contains(list[i]) && !newValues.contains(list[i])) {
                newValues.addElement(list[i]);
            }
        }
        return newValues;
    }

    /**
     * Appends the data values not yet present, in data order; newValues is changed in place and
     * also returned.
     */
    private static Vector appendData(Vector newValues, Vector data) {
        Object v;
        int n = data.size();
        for (int i = 0; i < n; i++) {
            v = data.get(i);
            if (!newValues.contains(v)) {
                newValues.addElement(v);
            }
        }
        return newValues;
    }

    private double getAlignmentOffset(AbstractAxis axis) {
        double offset;
        AxisStyle as;
        // A hidden axis is measured with a copy of its style that has a short fixed tick length
        // and label spacing, and no tick marks when the axis draws a tick box; the axis's own
        // style is left unchanged.
        if (!axis.isVisible()) {
            as = new AxisStyle(axis.getAxisStyle());
            as.getMajorTickStyle().setLength(0.4);
            as.setHorizontalLabelSpace(0.25);
            as.setVerticalLabelSpace(0.25);
            if (((VRectAxis) axis).isTickBoxOn()) {
                as.setMajorTickMarksOn(false);
            }
        } else {
            as = axis.getAxisStyle();
        }
        // The label font sets the unit: tick length and label spacing are multiples of the label
        // text height.
        channel.glSelect2DFont(as.getLabelStyle().getFont());
        double labelHeight = channel.glGetTextHeight();
        offset = 0;
        // Tick justification 0 adds nothing, 1 the full tick length and 2 half of it; with tick
        // marks off a small 0.15 text-height offset is used. Example: text height 12 with tick
        // length 0.5 and justification 1 gives 6.
        if (as.isMajorTickMarksOn()) {
            switch (as.getMajorTickStyle().getTickMarkJustification()) {
                case 0:
                    offset = 0;
                    break;
                case 1:
                    offset = as.getMajorTickStyle().getLength() * labelHeight;
                    break;
                case 2:
                    offset = as.getMajorTickStyle().getLength() * labelHeight / 2;
                    break;
                default:
                    break;
            }
        } else //backtrack little for cleaner look
        {
            offset = 0.15 * labelHeight;
        }
        // Add more offset for textSpace
        if (axis.getDimension() == 1) {
            // X axes add vertical label space and other axes horizontal label space: text height
            // 12 with spacing 0.25 adds 3.
            offset += as.getVerticalLabelSpace() * labelHeight;
        } else {
            offset += as.getHorizontalLabelSpace() * labelHeight;
        }
        return offset;
    }

    /**
     * Sets each axis encoder's output span and limits from the current regions, places the grid
     * lines, refreshes computed overlays, sets axis start and end offsets, and passes label
     * alignment offsets to axis tables and polygon overlays.
     */
    protected synchronized void updateEncoders() {
        int i, j;
        int anum = axes.size();

        double outMin = 0;
        double outMax = 0;
        double lowerLim = 0;
        double upperLim = 0;

        boolean calcTitleSize = false;

        // Square formats reshape regions or intervals before any span is read; they need at least
        // two axes and a non-empty inner region.
        if (squareFormat != EQUATED_NONE && anum > 1 && !innerRegion.isEmpty()) {
            if (squareFormat == EQUATED_SQUARE) {
                adjustAspect();
                calcTitleSize = true;
            } else if (squareFormat == EQUATED_MAXAREA) {
                equateAxesInterval(true);
            } else if (squareFormat == EQUATED_CENTER) {
                equateAxesInterval(false);
                adjustAspect();
                calcTitleSize = true;
            } else if (squareFormat == EQUATED_SQUAREDATA) {
                equateAxesRangeAndInterval();
                adjustAspect();
                calcTitleSize = true;
            }
        }

        // A user aspect ratio is applied after square formatting and shrinks the regions further.
        if (aspectRatio > 0) {
            honorUserAspectRatio(aspectRatio);
        }
        // An axis with a dimension other than 1 or 2 reuses the span values of the axis before it.
        for (i = 0; i < anum; ++i) {
            AbstractAxis a = (AbstractAxis) axes.get(i);
            byte dim = a.getDimension();
            // Output runs from 0 to the region width or height; the limits reach past it by the
            // inner margins, so marks in the margins still map. Example: width 400 with left
            // margin 10 and right margin 20 gives limits -10 and 420.
            if (dim == 1) {
                if (((VRectAxis) a).getPrimary()) {
                    outMin = 0;
                    outMax = innerRegion.width;
                    lowerLim = 0 - innerMargin.left;
                    upperLim = outMax + innerMargin.right;
                } else {
                    outMin = 0;
                    outMax = innerRegion2.width;
                    lowerLim = 0 - innerMargin2.left;
                    upperLim = outMax + innerMargin2.right;
                }
            } else if (dim == 2) {
                if (((VRectAxis) a).getPrimary()) {
                    outMin = 0;
                    outMax = innerRegion.height;
                    lowerLim = 0 - innerMargin.bottom;
                    upperLim = outMax + innerMargin.top;
                } else {
                    outMin = 0;
                    outMax = innerRegion2.height;
                    lowerLim = 0 - innerMargin2.bottom;
                    upperLim = outMax + innerMargin2.top;
                }
            }

            // Axes without an encoder, before setEncoders has run, are skipped entirely.
            PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
            if (pe != null) {
                // Only encoders whose span or limits changed are updated, so value maps and title
                // sizes are not rebuilt on every pass.
                if (outMin != pe.getOutputMin() || outMax != pe.getOutputMax()
                        || lowerLim != pe.getLowerLimit() || upperLim != pe.getUpperLimit()) {

                    // The title size is recomputed only when the span between the limits changed,
                    // or when a square mode asked for it above.
                    if ((upperLim - lowerLim) !=
                            (pe.getUpperLimit() - pe.getLowerLimit())) {
                        // have to recompute TitleSize when width and height changed
                        calcTitleSize = true;
                    }
                    pe.setOutputMin(outMin);
                    pe.setOutputMax(outMax);
                    pe.setLowerLimit(lowerLim);
                    pe.setUpperLimit(upperLim);
                    a.setEncoder(a.getDimension(), pe);
                    pe.getValueMap().init(new com.ralnoro.graphics.util.gtk.gl.InitAction(null));
                    ((VRectAxis) a).recomputeTitleSize(calcTitleSize);
                }

                // Grid lines run over the same span as the encoder limits, one pixel short at the
                // end: direction 1 on the primary set runs from -left to width + right - 1.
                Vector glv = (Vector) A2GLV.get(a);
                if (glv != null) {
                    VRectAxis vra = (VRectAxis) a;
                    for (j = 0; j < glv.size(); j++) {
                        VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
                        if (rgl.getDirection() == 1) {
                            if (vra.getPrimary()) {
                                rgl.setStart(-innerMargin.left);
                                rgl.setEnd(innerRegion.width + innerMargin.right - 1);
                            } else {
                                rgl.setStart(-innerMargin2.left);
                                rgl.setEnd(innerRegion2.width + innerMargin2.right - 1);
                            }
                        } else if (rgl.getDirection() == 2) {
                            if (vra.getPrimary()) {
                                rgl.setStart(-innerMargin.bottom);
                                rgl.setEnd(innerRegion.height + innerMargin.top - 1);
                            } else {
                                rgl.setStart(-innerMargin2.bottom);
                                rgl.setEnd(innerRegion2.height + innerMargin2.top - 1);
                            }
                        }

                        // Axes with explicit ticks, unless broken, hand the ticks and their
                        // priority to the grid lines, plus the min and max of a continuous value
                        // map.
                        if (vra.getTicks() != null && !vra.isBrokenAxis()) {
                            // Axis with its own ticks: copy them over
                            rgl.setTicks(vra.getTicks());
                            rgl.setTickValuePriority(vra.getTickValuePriority());

                            if (pe.getValueMap() instanceof ContinuousRangeToNumericMap) {
                                rgl.setMinimum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.getValueMap()).getOutputMin()));
                                rgl.setMaximum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.getValueMap()).getOutputMax()));
                            }
                        } else {
                            // Otherwise a continuous range passes the value map bounds. With an
                            // axis label map, the grid lines get their own encoder using the label
                            // map's label count and output span; without one they use the axis
                            // major interval.
                            DataRange dr = vra.getDataRange(vra.getDimension());
                            // Set the min max to match the encoder
                            if (dr instanceof ContinuousRange) {
                                ContinuousRange cr = (ContinuousRange) dr;
                                if (vra.getAxisLabelMap() != null) {
                                    PositionEncoder peg = new PositionEncoder(dr);
                                    peg.setReversed(pe.isReversed());
                                    if (peg.getValueMap() instanceof ContinuousRangeToNumericMap) {
                                        ContinuousRangeToNumericMap pegMap = (ContinuousRangeToNumericMap) peg.
                                                getValueMap();
                                        pegMap.setLabelCount(vra.getAxisLabelMap().getLabelCount());
                                        peg.setLowerLimit(lowerLim);
                                        peg.setUpperLimit(upperLim);
                                        peg.setOutputMin(vra.getAxisLabelMap().getOutputMin());
                                        peg.setOutputMax(vra.getAxisLabelMap().getOutputMax());
                                        rgl.setEncoder(peg);
                                    }

                                    rgl.setMinimum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMin()));
                                    rgl.setMaximum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMax()));

                                } else {
                                    rgl.setMinimum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMin()));
                                    rgl.setMaximum(new ContinuousPoint(((ContinuousRangeToNumericMap) pe.
                                            getValueMap()).getOutputMax()));
                                    rgl.setInterval(vra.getMajorInterval());
                                }
                            }
                            // On a broken axis each tick value is mapped through a segment output
                            // map into a pixel position for the grid lines. With a reversed
                            // encoder the segment tick lists are taken from the end, so the last
                            // list goes through the first map, and each list is walked backwards.
                            if (((VRectAxis) a).isBrokenAxis()) {
                                NumericVector tickPos = new NumericVector();
                                ContinuousRangeToNumericMap[] outputMaps =
                                        ((BrokenPositionEncoder)pe).getRangeOutputMaps();
                                double[][] tickValues =
                                        ((VRectAxis) a).getTickValuesOnBrokenAxis();
                                for (int ii = 0; ii < outputMaps.length; ii++) {
                                    int idx = pe.isReversed() ? (outputMaps.length - 1 - ii) : ii;
                                    for (int jj = 0; jj < tickValues[idx].length;
                                            jj++) {
                                         int idx2 = pe.isReversed() ? (tickValues[idx].length - 1 - jj) : jj;
                                        tickPos.addValue(outputMaps[ii].
                                                getValue(tickValues[idx][idx2]));
                                    }
                                }
                                rgl.setPositionOffset(tickPos);

                                // Minor grid positions are built the same way when the minor grid
                                // is on.
                                if (rgl.isMinorGridOn()) {
                                    NumericVector minorTickPos = new NumericVector();
                                    double[][] minorTickValues =
                                            ((VRectAxis) a).getMinorTickValuesOnBrokenAxis();
                                    for (int ii = 0; ii < outputMaps.length; ii++) {
                                        int idx = pe.isReversed() ? (outputMaps.length - 1 - ii) : ii;
                                        for (int jj = 0;
                                                jj < minorTickValues[idx].length; jj++) {
                                             int idx2 = pe.isReversed() ? (minorTickValues[idx].length - 1 - jj) : jj;
                                            minorTickPos.addValue(outputMaps[ii].
                                                    getValue(minorTickValues[
                                                            idx][idx2]));
                                        }
                                    }
                                    rgl.setMinorPositionOffset(minorTickPos);
                                }
                            }
                        }
                    }
                }
                // A linked overview composite adjusts the shared outer margin for its grid lines.
                if (((VRectAxis)a).getComposite() != null) {
                    ((VRectAxis) a).getComposite().updateOuterMargin(outerMargin, glv);
                }
                // Computed overlays get the axis encoder again on every pass; overlays without a
                // gradient end color take the wall fill color.
                Vector odv = (Vector) A2ODV.get(a);
                if (odv != null) {
                    byte d = 0;
                    for (j = 0; j < odv.size(); ++j) {
                        OverlayDimension od = (OverlayDimension) odv.elementAt(j);
                        com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay o = od.getOverlay();
                        if (o.isComputedOverlay()) {
                            d = od.getDimension();
                            o.setEncoder(d, pe);
                        }
                        if (wall != null && o.getGradientEndColor() == null) {
                            o.setGradientEndColor(wall.getFillStyle().getColor());
                        }
                    }
                }
            }
        }
        // Axis start and end offsets are the inner margins less the overlay margin, so axis lines
        // stop at the inner-margin bands; a primary x axis with a line wider than 1 gets one more
        // end pixel. Y axes whose label position is not 1 keep the full inner margins.
        double alignmentOffsetX = 0, alignmentOffsetX2 = 0,
                alignmentOffsetY = 0, alignmentOffsetY2 = 0;
        for (i = 0; i < anum; i++) {
            VRectAxis ra = (com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axes.get(i);
            if (ra.getDimension() == 1) {
                if (ra.getPrimary()) {
                    ra.setStartOffset(innerMargin.left - overlayMargin.left);
                    double offset = 0;
                    if (ra.getAxisStyle().getLineWidth() > 1) {
                        offset = 1;
                    }
                    ra.setEndOffset(innerMargin.right - overlayMargin.right + offset);
                    alignmentOffsetX = getAlignmentOffset(ra);
                } else {
                    ra.setStartOffset(innerMargin2.left - overlayMargin.left);
                    ra.setEndOffset(innerMargin2.right - overlayMargin.right);
                    alignmentOffsetX2 = getAlignmentOffset(ra);
                }
            } else if (ra.getDimension() == 2) {
                if (ra.getLabelPosition() == 1) {
                    if (ra.getPrimary()) {
                        ra.setStartOffset(innerMargin.bottom - overlayMargin.bottom);
                        ra.setEndOffset(innerMargin.top - overlayMargin.top);
                        alignmentOffsetY = getAlignmentOffset(ra);
                    } else {
                        ra.setStartOffset(innerMargin2.bottom - overlayMargin.bottom);
                        ra.setEndOffset(innerMargin2.top - overlayMargin.top);
                        alignmentOffsetY2 = getAlignmentOffset(ra);
                    }
                } else {
                    if (ra.getPrimary()) {
                        ra.setStartOffset(innerMargin.bottom);
                        ra.setEndOffset(innerMargin.top);
                        alignmentOffsetY = getAlignmentOffset(ra);
                    } else {
                        ra.setStartOffset(innerMargin2.bottom);
                        ra.setEndOffset(innerMargin2.top);
                        alignmentOffsetY2 = getAlignmentOffset(ra);
                    }
                }
            }
        }
        // Axis tables not on axis 1 or 2 take x offsets and those on 1 or 2 take y offsets, label
        // position 1 picking the primary one. Polygon overlays set both offsets from the axes they
        // name.
        for (i = 0; i < overlays.size(); i++) {
            Object ovly = overlays.get(i);
            if (ovly instanceof AxisTable) {
                AxisTable at = (AxisTable) overlays.get(i);
                if (at.getAxis() != 1 &&
                        at.getAxis() != 2) {
                    if (at.getLabelPositionInUse() == 1) {
                        at.setAlignmentOffset(alignmentOffsetX, "x");
                    } else {
                        at.setAlignmentOffset(alignmentOffsetX2, "x2");
                    }
                } else {
                    if (at.getLabelPositionInUse() == 1) {
                        at.setAlignmentOffset(alignmentOffsetY, "y");
                    } else {
                        at.setAlignmentOffset(alignmentOffsetY2, "y2");
                    }

                }
            } else if (ovly instanceof com.ralnoro.graphics.applets.statgraph.sgchart.overlays.PolygonOverlay) {
                PolygonOverlay poly = (PolygonOverlay) ovly;
                if (poly.getXAxis().equalsIgnoreCase("x")) {
                    poly.setAlignmentOffset(alignmentOffsetX, "x");
                    poly.setAlignmentOffset(alignmentOffsetX, "x2");
                } else {
                    poly.setAlignmentOffset(alignmentOffsetX2, "x");
                    poly.setAlignmentOffset(alignmentOffsetX2, "x2");
                }
                if (poly.getYAxis().equalsIgnoreCase("y")) {
                    poly.setAlignmentOffset(alignmentOffsetY, "y");
                    poly.setAlignmentOffset(alignmentOffsetY, "y2");
                } else {
                    poly.setAlignmentOffset(alignmentOffsetY2, "y");
                    poly.setAlignmentOffset(alignmentOffsetY2, "y2");
                }
            }
        }

        // The wall is sized to outerRegion; drawParts translates it to the region corner.
        if (wall != null) {
            wall.setBounds(0, 0, outerRegion.width, outerRegion.height);
        }
        // the scaled gap is computed but then set to zero, so the border matches the overlay margin
        int gap = (int) Math.round(5.0 * StatGraph.getGapScaleFactor());
        gap=0;
        // The border copies each positive overlayMargin side, so band backgrounds and separators
        // start where the bands do.
        if (overlayInnerMargins != null) {
            innerMarginBorder = new Insets(0, 0, 0, 0);
            if (overlayMargin.top > 0) {
                innerMarginBorder.top = overlayMargin.top - gap;
            }
            if (overlayMargin.bottom > 0) {
                innerMarginBorder.bottom = overlayMargin.bottom - gap;
            }
            if (overlayMargin.left > 0) {
                innerMarginBorder.left = overlayMargin.left - gap;
            }
            if (overlayMargin.right > 0) {
                innerMarginBorder.right = overlayMargin.right - gap;
            }
        }


    }

    /**
     * Returns the live object that updatePrefs may also set as innerMargin.
     */
    public Insets getPreferredInnerMargin() {
        return prefInner;
    }
  public Insets getPreferredInnerMargin2() {
        return prefInner2;
    }

    /**
     *  Gets the DataRange chain that controls the selected Axis.
     * @param axis The axis that identifies the DataRange chain.
     */
    public DataRangeInterface getInputRange(AbstractAxis axis) {
		// Returns the merger created by addAxis, or null for an axis added some other way.
		RangeMerger rm = (RangeMerger)A2RM.get(axis);
		return rm;
	}

    @Override
    public Insets getPreferredOuterMargin() {
        return prefOuter;
    }


	
	// Margins
	public void updatePrefs() {
		// Calculate Margins Based on Overlays
		Insets XP,YP,XS,YS;
		// Extents of the primary x (XP), primary y (YP), secondary x (XS) and secondary y (YS)
		// axes. The sets ending in 2 hold the parts moved into the inner margin when an axis is
		// drawn at the perpendicular origin.
		XP = new Insets(0,0,0,0);
		YP = new Insets(0,0,0,0);
		XS = new Insets(0,0,0,0);
		YS = new Insets(0,0,0,0);
		
		// offset correction for cross primary/secondary axes
		Insets XP2,YP2,XS2,YS2;
		XP2 = new Insets(0,0,0,0);
		YP2 = new Insets(0,0,0,0);
		XS2 = new Insets(0,0,0,0);
		YS2 = new Insets(0,0,0,0);
		//min max left right
		int XPOffsets[] = {0,0};
		// Per axis kind, margin wanted at the min and max end by axes whose label offsets follow
		// tick values.
		int YPOffsets[] = {0,0};
		int XSOffsets[] = {0,0};
		int YSOffsets[] = {0,0};
		// Mirror flags mark axes flagged as secondary, so their plot margins are matched later;
		// line widths thicken the wall edge allowance.
		boolean mirrorX=false, mirrorX2=false, mirrorY=false, mirrorY2=false;
		int xLineWidth=1, x2LineWidth=1, yLineWidth=1, y2LineWidth=1;
	
		// value axis at origin (0 line); dimension 1 is x, 2 is y
		AbstractAxis axis_px = getAxis((byte) 1, true);
		AbstractAxis axis_py = getAxis((byte) 2, true);
		AbstractAxis axis_sx = getAxis((byte) 1, false);
		AbstractAxis axis_sy = getAxis((byte) 2, false);
		// The origin flags are refreshed here and read by allocateAxisSize, updateAxisSize and
		// drawParts.
		origin_px = axis_px instanceof VRectAxis && ((VRectAxis)axis_px).isOriginOn();
		origin_py = axis_py instanceof VRectAxis && ((VRectAxis)axis_py).isOriginOn();
		origin_sx = axis_sx instanceof VRectAxis && ((VRectAxis)axis_sx).isOriginOn();
		origin_sy = axis_sy instanceof VRectAxis && ((VRectAxis)axis_sy).isOriginOn();

		// Holds the channel's text antialias state while each axis is measured.
		boolean textAntialiased;
		
		// Label heights at the top and bottom of the y axes, kept so inner-margin bands do not
		// absorb them.
		int YPTopLabelHeight=0;
		int YPBottomLabelHeight=0;
		int YSTopLabelHeight=0;
		int YSBottomLabelHeight=0;
	
		//add the axis margins to the initial margins
		int anum = axes.size();
		// With axes hidden no axis extent is added, and the margins come from overlays alone.
		if (axesVisible) {
			for (int i = 0; i < anum; i++) {
				AbstractAxis a = (AbstractAxis)axes.get(i);
				VRectAxis ra = (VRectAxis)a;
				// Axes are measured only when their inner axis object is present, and are told
				// whether this is the first fitting pass.
				if (ra.getVTKAxis() != null) {
					ra.setInitialFitting(initialFitting);
					if (ra.getDimension() == 1) {
					    if (ra.getPrimary() && ra.isSecondary()){
					        mirrorX = true;
					    }
					    if (!ra.getPrimary() && ra.isSecondary()){
					        mirrorX2 = true;
					    }
						// An x axis crossing a y axis at its origin loses its start and end
						// offsets and switches to the "thin" fitting mode.
						if ((ra.getPrimary() && origin_py) || (!ra.getPrimary() && origin_sy)) {
						    ra.setStartOffset(0.0);
						    ra.setEndOffset(0.0);
						    // Special fitting algorithm for origin.
						    ra.getVTKAxis().setFitAlgorithm(new String[] {"thin"});
						}						
					} else if (ra.getDimension() == 2) { 
					    if (ra.getPrimary() && ra.isSecondary()){
					        mirrorY = true;
					    }
					    if (!ra.getPrimary() && ra.isSecondary()){
					        mirrorY2 = true;
					    }
						// The same rule holds for a y axis crossing an x axis at its origin.
						if ((ra.getPrimary() && origin_px) || (!ra.getPrimary() && origin_sx)) {
						    ra.setStartOffset(0.0);
						    ra.setEndOffset(0.0);
						    // Special fitting algorithm for origin.
						    ra.getVTKAxis().setFitAlgorithm(new String[] {"thin"});
						}
					}
					
					/*
					 * Apply the axis text antialias setting (GL option 14) while calculating the extent of the axis
					 */
					textAntialiased = channel.glIsEnabled(14);
					
					if (axisDisplayAntialiased) {
						channel.glEnable(14);
					}
					else {
						channel.glDisable(14);
					}
			
					// Axis extent and label extent are measured with the axis antialias setting,
					// and the earlier setting is restored after.
					Insets ext = a.getExtent();
					Insets labelExt = ((VRectAxis)a).getLabelExtent();

					/*
					 * Reset the text antialiasing to the original setting.
					 */
					if (textAntialiased)
						channel.glEnable(14);
					else
						channel.glDisable(14);
			
					// Axes that report no extent add nothing to the margins.
					if (ext != null) {
						if (a.getDimension() == 1) {
							if (ra.getPrimary()) {
								// XP takes the extent object itself, so the changes below also
								// change the object the axis returned.
								XP = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									// With offsets set by tick values, the side extent plus
									// OFFSET_MARGIN becomes an offset need and only the label
									// extent stays in the outer margin; otherwise the label extent
									// is added to it.
									XPOffsets[0] = (XP.left + VRectAxis.OFFSET_MARGIN);
									XP.left = labelExt.left;
								} else {
									XP.left += labelExt.left;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									XPOffsets[1] = (XP.right + VRectAxis.OFFSET_MARGIN);
									XP.right = labelExt.right;
								} else {
									XP.right += labelExt.right;
								}
								// include the inner margin of the axis composite in the offsets
								if (ra.getComposite() != null) {
									// A linked overview composite's inner margin also bounds the
									// primary x offsets.
									Insets in = ra.getComposite().getInnerMargin(); 
									XPOffsets[0] = Math.max(XPOffsets[0], in.left);
									XPOffsets[1] = Math.max(XPOffsets[1], in.right);
								}								
								// When this x axis crosses the y origin, only the title height
								// stays in the outer bottom margin and the rest moves to XP2 for
								// the inner margin; the line width then stays 1. Example: bottom
								// 40 with a title of 15 leaves 15 outside and 25 inside.
								if (origin_py) {
									int th = (int)ra.getTitleHeight(channel);
									XP2.bottom = XP.bottom - th;
									XP2.left = XP.left;
									XP2.right = XP.right;
									XP.bottom = th;
									XP.left = 0;
									XP.right = 0;
								}
								else {
								    xLineWidth = ra.getAxisStyle().getLineWidth();
								}
							} else {
								// The secondary x axis follows the same rules at the top.
								XS = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									XSOffsets[0] = (XS.left + VRectAxis.OFFSET_MARGIN);
									XS.left = labelExt.left;
								} else {
									XS.left += labelExt.left;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									XSOffsets[1] = (XS.right + VRectAxis.OFFSET_MARGIN);
									XS.right = labelExt.right;
								} else {
									XS.right += labelExt.right;
								}
								// At the secondary origin the title height stays in the top margin
								// and the rest goes to XS2.
								if (origin_sy) {
									int th = (int)ra.getTitleHeight(channel);
									XS2.top = XS.top - th;
									XS2.left = XS.left;
									XS2.right = XS.right;
									XS.top = th;
									XS.left = 0;
									XS.right = 0;
								}
								else {
								    x2LineWidth = ra.getAxisStyle().getLineWidth();
								}
							}
						} else if (a.getDimension() == 2) {
							if (ra.getPrimary()) {
								// The primary y axis follows the same rules on the bottom and top
								// ends.
								YP = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YPOffsets[0] = (YP.bottom +VRectAxis.OFFSET_MARGIN);
									YP.bottom = labelExt.bottom;
								} else {
									YP.bottom += labelExt.bottom;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YPOffsets[1] = (YP.top +VRectAxis.OFFSET_MARGIN);
									YP.top = labelExt.top;
								} else {
									YP.top += labelExt.top;
								}
								// For a y axis at the x origin the title width stays in the left
								// margin and the rest goes to YP2.
								if (origin_px) {
									int tw = (int)ra.getTitleWidth(channel);
									YP2.left = YP.left - tw;
									YP2.top = YP.top;
									YP2.bottom = YP.bottom;
									YP.left = tw;
									YP.top = 0;
									YP.bottom = 0;
								}
								else {
								    yLineWidth = ra.getAxisStyle().getLineWidth();
								}
								// label position 2 is top, 0 is bottom
								if(ra.getLabelPosition() == 2) {
									// Label position 2 keeps the top label height and 0 the bottom
									// one, so bands later leave room for it.
									YPTopLabelHeight = labelExt.top;
								} else if(ra.getLabelPosition() == 0) {
									YPBottomLabelHeight = labelExt.bottom;
								}
							} else {
								YS = ext;
								//correct offsets based off label offset settings
								if(ra.getMinOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YSOffsets[0] = (YS.bottom +VRectAxis.OFFSET_MARGIN);
									YS.bottom = labelExt.bottom;
								} else {
									YS.bottom += labelExt.bottom;
								}
								if(ra.getMaxOffsetBy() == VRectAxis.OFFSET_BY_TICKVALUES) {
									YSOffsets[1] = (YS.top +VRectAxis.OFFSET_MARGIN);
									YS.top = labelExt.top;
								} else {
									YS.top += labelExt.top;
								}
								
								// At the secondary origin the title width stays in the right
								// margin and the rest goes to YS2.
								if (origin_sx) {
									int tw = (int)ra.getTitleWidth(channel);
									YS2.right = YS.right - tw;
									YS2.top = YS.top;
									YS2.bottom = YS.bottom;
									YS.right = tw;
									YS.top = 0;
									YS.bottom = 0;
								}
								else {
								    y2LineWidth = ra.getAxisStyle().getLineWidth();
								}
								// label position 2 is top, 0 is bottom
								if(ra.getLabelPosition() == 2) {
									YSTopLabelHeight = labelExt.top;
								} else if(ra.getLabelPosition() == 0) {
									YSBottomLabelHeight = labelExt.bottom;
								}
							}
						}
					}
				}
			}
		}
		// Calculate the padding margin of the inner margin overlays
		// Separate bases as they will align independently
		// Justification: 1 top, 2 bottom, 3 left, 4 right
		int topbase = 0;
		// Inner-margin overlays are stacked outward from the plot edge on each side; each side's
		// base adds pads, gutters and overlay sizes in turn.
		int bottombase = 0;
		int leftbase = 0;
		int rightbase = 0;
		int h = 0;
		boolean hasTop = false;
		boolean hasBottom = false;
		boolean hasLeft = false;
		boolean hasRight = false;
		// Reset Overlay Padding
		overlayMargin.left = 0;
		// overlayMargin is rebuilt from zero on every pass.
		overlayMargin.right = 0;
		overlayMargin.top = 0;
		overlayMargin.bottom = 0;
		// Track previous for setting Start and End Position;
		OverlayInnerMargin prev_oim_L = null;
		OverlayInnerMargin prev_oim_R = null;
		OverlayInnerMargin prev_oim_T = null;
		OverlayInnerMargin prev_oim_B = null;
		OverlayInnerMargin oim;
		
		// Holds bars, histograms and type-2 scatter overlays, whose initial inner margins set the
		// plot margins below.
		ArrayList specialOverlays = null;
		int num=0;
		// Top (1) and left (3) overlays are stacked in list order here; bottom (2) and right (4)
		// are only flagged and stacked in reverse order below.
		for (int i = 0; i < overlays.size(); i++) {
			Overlay o = (Overlay)overlays.get(i);
			if (o.isInnerMarginOverlay()) {
				num++;
				if (o.getOverlayJustification() == 1) {
					oim = getOverlayInnerMargin(1, o);
					// Null means no groups exist; when groups exist, getOverlayInnerMargin returns
					// the last one checked even if it does not hold this overlay.
					if ( oim == null) {
						continue;
					}
					// Set Start Position for Bounding Box
					if (prev_oim_T == null) { 
						// First Margin
						// Start Position after previous pad
						oim.setStartPosition(topbase);
						// Add this pad to total
						topbase += oim.getPad().top;												
					} else if (oim == prev_oim_T) {
						// Add Gutter
						topbase +=  oim.getGutter();
					} else if (oim != prev_oim_T) {
						// New Margin i.e. Not the same alignment
						// Add post pad
						topbase += prev_oim_T.getPad().bottom;
						// Add Overlay pad as Start Position
						oim.setStartPosition(topbase);
						// Add Overlay pad margin
						topbase += oim.getPad().top;
					}
					// Set Overlay Base
					h = o.getOverlayMargin();
					// Example: one group with top pad 4, bottom pad 6, gutter 2 and two overlays
					// of 20 and 30: bases 4 and 26, end 62, so overlayMargin.top is 62.
					o.setOverlayBase(topbase);
					topbase += h;
					hasTop = true;
					// Set End Position for Bounding Box
					oim.setEndPosition(topbase + oim.getPad().bottom);
					// Each overlay moves the side's margin to the end of its group.
					overlayMargin.top = topbase + oim.getPad().bottom; 
					// Update previous
					prev_oim_T = oim;
				} else if (o.getOverlayJustification() == 2){
					// Bottom overlays are stacked in the reverse loop below.
					hasBottom = true;
				} else if (o.getOverlayJustification() == 3) {
					oim = getOverlayInnerMargin(3, o);
					if ( oim == null) {
						continue;
					}
					// Set Start Position for Bounding Box
					if (prev_oim_L == null) {
						// First Margin
						// Start Position after previous pad
						oim.setStartPosition(leftbase);
						// Add this pad to total
						leftbase += oim.getPad().left;												
					} else if (oim == prev_oim_L) {
						// Add Gutter
						leftbase +=  oim.getGutter();
					} else if (oim != prev_oim_L) {
						// New Margin i.e. Not the same alignment
						// Add post pad
						leftbase += prev_oim_L.getPad().right;
						// Add Overlay pad as Start Position
						oim.setStartPosition(leftbase);
						// Add Overlay pad margin
						leftbase += oim.getPad().left;
					}
					// Set Overlay Base
					h = o.getOverlayMargin();
					o.setOverlayBase(leftbase);
					leftbase += h;
					hasLeft = true;
					// Set End Position for Bounding Box
					oim.setEndPosition(leftbase + oim.getPad().right);
					overlayMargin.left = leftbase + oim.getPad().right;
					// Update previous
					prev_oim_L = oim;
				} else {
					hasRight = true;
				}
			}
			// Special cases: bar, histogram and scatter overlays of plot type 2
			if (o instanceof BarOverlay 
			|| o instanceof HistogramOverlay 
			|| ((o instanceof ScatterOverlay) && ((ScatterOverlay)o).getPlotType() == 2)) {
				// Bars, histograms and scatter overlays of plot type 2 set the plot margins below
				// from their initial inner margins.
				if (specialOverlays == null) {
					specialOverlays = new ArrayList();
				}
				specialOverlays.add(o);
			}
		}
		// Bottom and right overlays are stacked from the end of the list, so the last one sits
		// nearest the plot.
		if (hasBottom || hasRight) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay o = (Overlay)overlays.get(i);
				if (o.isInnerMarginOverlay()) {
					h = o.getOverlayMargin();
					// Reverse iterate for bottom and right
					if (o.getOverlayJustification() == 2) {
						oim = getOverlayInnerMargin(2, o);
						if ( oim == null) {
							continue;
						}
						// Set Start Position for Bounding Box
						if (prev_oim_B == null) {
							// First Margin
							// Start Position is offsetted by previous pad
							oim.setStartPosition(bottombase);
							// Add this pad to base
							bottombase += oim.getPad().bottom;
						} else if (oim == prev_oim_B) {
							// Add Gutter
							bottombase +=  oim.getGutter();
						} else if (oim != prev_oim_B) {
							// New Margin i.e. Not the same alignment
							// Add post pad
							bottombase += prev_oim_B.getPad().top;
							// Add Overlay pad as Start Position
							oim.setStartPosition(bottombase);
							// Add Overlay pad margin
							bottombase += oim.getPad().bottom;
						}
						o.setOverlayBase(bottombase);
						bottombase += h;
						// Set End Position for Bounding Box
						oim.setEndPosition(bottombase + oim.getPad().top);
						overlayMargin.bottom = bottombase + oim.getPad().top;
						// Update Previous
						prev_oim_B = oim;
					} else if (o.getOverlayJustification() == 4) {
						oim = getOverlayInnerMargin(4, o);
						if ( oim == null) {
							continue;
						}
						// Set Start and End Position for Bounding Box
						if (prev_oim_R == null) {
							// First Margin
							// Start Position is offsetted by previous pad
							oim.setStartPosition(rightbase);
							// Add this pad to base
							rightbase += oim.getPad().right;
						} else if (oim == prev_oim_R) {
							// Add Gutter
							rightbase += oim.getGutter();
						} else if (oim != prev_oim_R) {
							// New Margin i.e. Not the same alignment
							// Add post pad
							rightbase += prev_oim_R.getPad().left;
							// Add Overlay pad as Start Position
							oim.setStartPosition(rightbase);
							// Add Overlay pad margin
							rightbase += oim.getPad().right;
						}
						o.setOverlayBase(rightbase);
						rightbase += h;
						// Set End Position for Bounding Box
						oim.setEndPosition(rightbase + oim.getPad().left);
						overlayMargin.right = rightbase + oim.getPad().left;
						// Update Previous
						prev_oim_R = oim;
					}
				}
			}
		}
		//Add default pad if not innerMarginOverlay only and the margin uses the default pad
		int pad;
		// When every overlay is an inner-margin overlay, no default pad and no plot margins are
		// used.
		boolean innerMarginOverlayOnly = (num == overlays.size());
		if(!innerMarginOverlayOnly) {
			pad = (int)Math.round(5 * StatGraph.getGapScaleFactor());
			// Groups using the default pad end 5 scaled pixels past their last overlay, on top and
			// bottom only.
			if(prev_oim_T != null && prev_oim_T.isUseDefaultPad()) {
				prev_oim_T.setEndPosition(topbase + pad);
				overlayMargin.top = topbase + pad;
			}
			if(prev_oim_B != null && prev_oim_B.isUseDefaultPad()) {
				prev_oim_B.setEndPosition(bottombase + pad);
				overlayMargin.bottom = bottombase + pad;
			}
		}
		// The pad is reset to 0, so the additions below leave overlayMargin as it is.
		pad = (innerMarginOverlayOnly)?0:(int)Math.round(5 * StatGraph.getGapScaleFactor());
		pad = 0;
		// A top band may cover the y axis extent except the top label height: YP.top becomes
		// max(0, top - labelHeight - band) + labelHeight. Example: 50, 10 and 30 give 20.
		if (hasTop) {
			overlayMargin.top += pad;
			YP.top = Math.max(0, YP.top - YPTopLabelHeight - overlayMargin.top) + YPTopLabelHeight;
			YS.top = Math.max(0, YS.top - YSTopLabelHeight - overlayMargin.top) + YSTopLabelHeight;
		}
		if (hasBottom) {
			overlayMargin.bottom += pad;
			YP.bottom = Math.max(0, YP.bottom - YPBottomLabelHeight - overlayMargin.bottom) + YPBottomLabelHeight;
			YS.bottom = Math.max(0, YS.bottom - YSBottomLabelHeight - overlayMargin.bottom) + YSBottomLabelHeight;
		}
		if (hasLeft) {
			overlayMargin.left += pad;
		}
		if (hasRight) {
			overlayMargin.right += pad;
		}
		// Every overlay learns the space reserved on each side.
		for (int i = 0; i < overlays.size(); i++) {
			Overlay o = (Overlay)overlays.get(i);
			o.setTopReservedSpace(overlayMargin.top);
			o.setBottomReservedSpace(overlayMargin.bottom);
			o.setLeftReservedSpace(overlayMargin.left);
			o.setRightReservedSpace(overlayMargin.right);
		}		
		
		//add the overlay margins to initial margins
		for (int i = 0; i < overlays.size(); i++) {
			// Overlays widen only the left of XP, the right of XS, the bottom of YP and the top of
			// YS.
			Overlay o = (Overlay)overlays.get(i);
			Insets ext = o.getPreferredOuterMargin();
			XP.left   = Math.max(XP.left,   ext.left);
			XS.right  = Math.max(XS.right,  ext.right);
			YP.bottom = Math.max(YP.bottom, ext.bottom);
			YS.top    = Math.max(YS.top,    ext.top);
		}

		// This is the largest the outer margin can be

		int top = Math.max(Math.max(XP.top,YP.top),Math.max(XS.top,YS.top));
		// Each outer side is the largest extent any axis kind needs there.
		int left = Math.max(Math.max(XP.left,YP.left),Math.max(XS.left,YS.left));
		int bottom = Math.max(Math.max(XP.bottom,YP.bottom),Math.max(XS.bottom,YS.bottom));
		int right = Math.max(Math.max(XP.right,YP.right),Math.max(XS.right,YS.right));
		
		// save the pref Outer
		Insets oldOuter = prefOuter;
		
		//for hash marks on broken axes
		Insets hashMargin = getBrokenAxisHashMargin();
		// Hash marks on broken axes may need more room than the axes.
		top = Math.max(top, hashMargin.top);
		left = Math.max(left, hashMargin.left);
		bottom = Math.max(bottom, hashMargin.bottom);
		right = Math.max(right, hashMargin.right);
		
		// The new value is compared with oldOuter below and may be replaced by it.
		prefOuter = new Insets(top,left,bottom,right);
		
		// Encoder limits follow the new outer margin during the first fitting pass, or when an
		// axis has a user offset and no square or aspect mode is on.
		if (initialFitting || isUpdateEncoderLimitsNeeded())
			updateEncoderLimits(prefOuter);

		// Base plot margins: none when only inner-margin overlays exist, 5 scaled pixels at top
		// and right when no bar, histogram or type-2 scatter exists, else the largest initial
		// inner margin among those.
		if (innerMarginOverlayOnly) {
			right = 0;
			left = 0;
			bottom = 0;
			top = 0;
		}//default margins if no special overlays
		else if (specialOverlays == null) {
			top = (int)Math.round(5 * StatGraph.getGapScaleFactor());
			bottom = 0;
			left = 0;
			right = top;
		}
		else {
			//use largest margin from associated overlays
			right = 0;
			left = 0;
			bottom = 0;
			top = 0;
			for (int i = 0; i < specialOverlays.size(); i++) {
				Insets I1 = ((Overlay)specialOverlays.get(i)).getInitialInnerMargin();
				top = Math.max(top, I1.top);
				bottom = Math.max(bottom, I1.bottom);
				left = Math.max(left, I1.left);
				right = Math.max(right, I1.right);
			}
		}

		//save the margins for cross primary and secondary axes
		//add offsets based on the label properties settings and realized label widths
		int top2 = top;
		// The set ending in 2 starts from the same base and collects secondary-axis needs.
		int bottom2 = bottom;
		int left2 = left;
		int right2 = right;
		// Mirrored axes share the larger tick-value offsets of both x kinds; the same holds for y.
		if (mirrorX || mirrorX2) {
			XPOffsets[0] = XSOffsets[0] = Math.max(XPOffsets[0], XSOffsets[0]);
			XPOffsets[1] = XSOffsets[1] = Math.max(XPOffsets[1], XSOffsets[1]);
		}
		if (mirrorY || mirrorY2) {
			YPOffsets[0] = YSOffsets[0] = Math.max(YPOffsets[0], YSOffsets[0]);
			YPOffsets[1] = YSOffsets[1] = Math.max(YPOffsets[1], YSOffsets[1]);
		}
		// Tick-value offsets can only widen the base margins.
		left = Math.max(left, XPOffsets[0]);
		right = Math.max(right, XPOffsets[1]);
		bottom = Math.max(bottom, YPOffsets[0]);
		top = Math.max(top, YPOffsets[1]);
		
		left2 = Math.max(left2, XSOffsets[0]);
		right2 = Math.max(right2, XSOffsets[1]);
		bottom2 = Math.max(bottom2, YSOffsets[0]);
		top2 = Math.max(top2, YSOffsets[1]);
			
		boolean hasX = false, hasY = false, hasX2 = false, hasY2 = false;
		//refit the inner margins to account for min length adjustments in the composites
		for (int i = 0; i < overlays.size(); i++) {
			// Every overlay must be connected on both dimensions here, or the casts on the null
			// axes fail.
			Overlay o = (Overlay)overlays.get(i);	
			VRectAxis xa = (VRectAxis)getAxis(o, (byte) 1);
			VRectAxis ya = (VRectAxis)getAxis(o, (byte) 2);
			// An axis flagged as secondary flips which margin set it counts toward.
			boolean pxa = xa.isSecondary()?!xa.getPrimary():xa.getPrimary();
			boolean pya = ya.isSecondary()?!ya.getPrimary():ya.getPrimary();
			o.setInitialFitting(initialFitting);
			Insets ext = o.getPreferredInnerMargin();
			
			// The overlay's preferred inner margin widens the primary or secondary set chosen by
			// its axes.
			if (pya) top = Math.max(top,ext.top);
			else top2 = Math.max(top2,ext.top);

			if (pya) bottom = Math.max(bottom,ext.bottom);
			else bottom2 = Math.max(bottom2,ext.bottom);

			if (pxa) left = Math.max(left,ext.left);
			else left2 = Math.max(left2,ext.left);				

			if (pxa) right = Math.max(right,ext.right);
			else right2 = Math.max(right2,ext.right);				

			//for mirroring the plot area on cross primary/secondary axes
			if (pxa) hasX = true;
			else hasX2 = true;
			if (pya) hasY = true;
			else hasY2 = true;
		}	
			
		// this is just the margin needed for the plot inner margin
		prefPlotInner = new Insets(top,left,bottom,right);
		
		//match cross primary and secondary axes for the plot
		if (hasX && hasX2) {
			// When overlays use both x kinds, both sets take the larger left and right margins so
			// the two plot areas line up; the same holds for y.
			left  = left2  = Math.max(left, left2);
			right = right2 = Math.max(right, right2);
		}
		if (hasY && hasY2) {
			top    = top2    = Math.max(top, top2);
			bottom = bottom2 = Math.max(bottom, bottom2);
		}
		//Overview
		//set the composite inner margin
		VRectAxis oa = (VRectAxis)getAxis((byte) 1, true);
		// The overview composite follows the primary margins worked out so far.
		if(oa != null && oa.getComposite() != null) {
			OverviewAxisComposite oac = oa.getComposite();
			oac.updateInnerMargin(new Insets(top,left,bottom,right));
		}
			
		//get inner margins for axes
		double xStartOffset =Double.MAX_VALUE; 
		// The smallest absolute start and end offset among axes of each kind replaces the margin
		// when it is 0 or more; unset offsets stay at MAX_VALUE and change nothing.
		double xEndOffset = Double.MAX_VALUE;
		double yStartOffset=Double.MAX_VALUE;
		double yEndOffset=Double.MAX_VALUE;
		double x2StartOffset=Double.MAX_VALUE; 
		double x2EndOffset = Double.MAX_VALUE;
		double y2StartOffset=Double.MAX_VALUE; 
		double y2EndOffset = Double.MAX_VALUE;
		
		// Start and end offsets are gathered per axis kind before any margin is replaced.
		for (int i = 0; i < anum; i++) {
			VRectAxis a = (VRectAxis)axes.get(i);
			byte dim = a.getDimension();
			if (dim == 1) {
				if (a.getPrimary()) {
					xStartOffset = Math.min(xStartOffset, a.getAbsStartOffset());
					xEndOffset = Math.min(xEndOffset, a.getAbsEndOffset());					
				}
				else {
					x2StartOffset = Math.min(x2StartOffset, a.getAbsStartOffset());
					x2EndOffset = Math.min(x2EndOffset, a.getAbsEndOffset());					
				}
			}
			else if (dim == 2) {
				if (a.getPrimary()) {
					yStartOffset = Math.min(yStartOffset, a.getAbsStartOffset());
					yEndOffset = Math.min(yEndOffset, a.getAbsEndOffset());						
				}
				else {
					y2StartOffset = Math.min(y2StartOffset, a.getAbsStartOffset());
					y2EndOffset = Math.min(y2EndOffset, a.getAbsEndOffset());						
				}
			}
		}
		// Offsets are truncated to whole pixels.
		if (xStartOffset >= 0 && xStartOffset != Double.MAX_VALUE) left = (int)xStartOffset;
		if (xEndOffset >= 0  && xEndOffset != Double.MAX_VALUE) right = (int)xEndOffset;
		if (yStartOffset >= 0  && yStartOffset!= Double.MAX_VALUE) bottom = (int)yStartOffset;
		if (yEndOffset >= 0  && yEndOffset != Double.MAX_VALUE) top = (int)yEndOffset;
		
		if (x2StartOffset >= 0  && x2StartOffset != Double.MAX_VALUE) left2 = (int)x2StartOffset;
		if (x2EndOffset >= 0  && x2EndOffset != Double.MAX_VALUE) right2 = (int)x2EndOffset;
		if (y2StartOffset >= 0  && y2StartOffset != Double.MAX_VALUE) bottom2 = (int)y2StartOffset;
		if (y2EndOffset >= 0  && y2EndOffset != Double.MAX_VALUE) top2 = (int)y2EndOffset;
		
		// A mirrored axis kind with no overlays copies the margins of its partner.
		if (hasX && !hasX2 && mirrorX2) {
			left2 = left;
			right2 = right;
		}
		if (hasX2 && !hasX && mirrorX) {
			left = left2;			
			right = right2;			
		}
		if (hasY && !hasY2 && mirrorY2) {
			top2 = top;
			bottom2 = bottom;
		}
		if (hasY2 && !hasY && mirrorY) {
			top = top2;			
			bottom = bottom2;			
		}
				
		//if value axis is at origin, need to have margin big enough to hold the title of the adjacent axis
		if (origin_py) {
			// An x axis drawn at the y origin needs bottom room for the part of its extent below
			// the origin: XP2.bottom less the origin's pixel position, if positive. Example: 25
			// with the origin at 10 gives 15.
			double ori_out = ((VRectAxis)axis_py).getOutputOrigin();
			int ls = (int)Math.max(XP2.bottom - ori_out, 0);
			bottom = Math.max(bottom, ls);
			left = Math.max(left, XP2.left);
			right = Math.max(right, XP2.right);
		}
		if (origin_px) {
			double ori_out = ((VRectAxis)axis_px).getOutputOrigin();
			int ls = (int)Math.max(YP2.left - ori_out, 0);
			left = Math.max(left, ls);
			top = Math.max(top, YP2.top);
			bottom = Math.max(bottom, YP2.bottom);
		}
		if (origin_sy) {
			// Secondary axes measure from the far end, so the room is XS2.top less (span length
			// less origin).
			double ori_out = ((VRectAxis)axis_sy).getOutputOrigin();
			PositionEncoder pe = (PositionEncoder)((VRectAxis)axis_sy).getEncoder((byte) 2);
			double len = pe.getOutputMax() - pe.getOutputMin();
			int ls = (int)Math.max(XS2.top - (len - ori_out), 0);
			top2 = Math.max(top2, ls);
			left2 = Math.max(left2, XS2.left);
			right2 = Math.max(right2, XS2.right);
		}
		if (origin_sx) {
			double ori_out = ((VRectAxis)axis_sx).getOutputOrigin();
			PositionEncoder pe = (PositionEncoder)((VRectAxis)axis_sx).getEncoder((byte) 1);
			double len = pe.getOutputMax() - pe.getOutputMin();
			int ls = (int)Math.max(YS2.right - (len - ori_out), 0);
			right2 = Math.max(right2, ls);
			top2 = Math.max(top2, YS2.top);
			bottom2 = Math.max(bottom2, YS2.bottom);
		}

		// Add Overlay Margin
		top += overlayMargin.top;
		// Inner-margin bands are added outside the plot margins on each side of both sets.
		bottom += overlayMargin.bottom;
		left += overlayMargin.left;
		right += overlayMargin.right;
		top2 += overlayMargin.top;
		bottom2 += overlayMargin.bottom;
		left2 += overlayMargin.left;
		right2 += overlayMargin.right;
		
		//compensate for axes in wall edges
		int widthW = 1;
		// Wall edges and axis lines wider than one pixel push the plot inward by the extra width:
		// width 3 adds 2.
		if (wall != null && wall.isEdgeOn()) 
			widthW = wall.getEdgeStyle().getWidth();
		// Composites holding only inner-margin overlays get no wall or line allowance.
		if (!innerMarginOverlayOnly) {
			top += Math.max(widthW, x2LineWidth) - 1;
			bottom += Math.max(widthW, xLineWidth) - 1;
			left += Math.max(widthW, yLineWidth) - 1;
			right += Math.max(widthW, y2LineWidth) - 1;	
			top2 += Math.max(widthW, x2LineWidth) - 1;
			bottom2 += Math.max(widthW, xLineWidth) - 1;
			left2 += Math.max(widthW, yLineWidth) - 1;
			right2 += Math.max(widthW, y2LineWidth) - 1;	
		}
		
		//set user specified min offset
		if(dynamic && userOffsetMin != null) {
			// Each offset entry is truncated to whole pixels.
			if(!Double.isNaN(userOffsetMin[0])) {
				left= (int)userOffsetMin[0]; 
			}
			if(!Double.isNaN(userOffsetMin[1])) {
				left2= (int)userOffsetMin[1]; 
			}
			if(!Double.isNaN(userOffsetMin[2])) {
				bottom= (int)userOffsetMin[2]; 
			}
			if(!Double.isNaN(userOffsetMin[3])) {
				bottom2= (int)userOffsetMin[3]; 
			}
		}
		//set user specified max offset
		if(dynamic && userOffsetMax != null) {
			if(!Double.isNaN(userOffsetMax[0])) {
				right= (int)userOffsetMax[0]; 
			}
			if(!Double.isNaN(userOffsetMax[1])) {
				right2= (int)userOffsetMax[1]; 
			}
			if(!Double.isNaN(userOffsetMax[2])) {
				top= (int)userOffsetMax[2]; 
			}
			if(!Double.isNaN(userOffsetMax[3])) {
				top2= (int)userOffsetMax[3]; 
			}
		}
		
		// Set inner margins
		Insets oldInner = prefInner;
		// Old values are kept to skip setInnerMargin when nothing changed.
		prefInner = new Insets(top,left,bottom,right);
		Insets oldInner2 = prefInner2;
		prefInner2 = new Insets(top2, left2, bottom2, right2);
		
		//Ignore small preOuterMargin change
		if (ignoreMinorMarginIncrease) {
			// Example: left shrinks by 1 and other sides stay the same, so maxDec is -1 and the
			// old outer margin is kept; a shrink of 2 is applied.
			int maxDec = 0;
			//test each size, accumulate the maximum change
			int diff = prefOuter.left - oldOuter.left;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			diff = prefOuter.right - oldOuter.right;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			diff = prefOuter.top - oldOuter.top;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			diff = prefOuter.bottom - oldOuter.bottom;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
	
			//the change is small enough to reset the margins back to old values
			int delta = 1;
			// Only a largest shrink of exactly one pixel keeps the old margin.
			if (maxDec < 0 && maxDec >= -delta) prefOuter = oldOuter;
		}
		else {
			//ignore small preOuterMargin change
			int maxDec = 0, maxDec_p = 0;
			//test each size, accumulate the maximum change
			int diff = prefOuter.left - oldOuter.left;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
			diff = prefOuter.right - oldOuter.right;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
			diff = prefOuter.top - oldOuter.top;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
			diff = prefOuter.bottom - oldOuter.bottom;
			if (diff < 0) maxDec = Math.min(maxDec, diff);
			if (diff > 0) maxDec_p = Math.max(maxDec_p, diff);
	
			//Ignore small change - 1 value
			int delta = 1;
			// The old margin is kept only when one side shrank by one pixel and another grew by
			// one pixel, which stops one-pixel swings between passes.
			if (maxDec < 0 && maxDec >= -delta && maxDec_p > 0 && maxDec_p <= delta) prefOuter = oldOuter;
		}
		
		// Apply the changed margins
		if (!marginChangeListened || squareFormat == EQUATED_NONE) {
			// setInnerMargin and setOuterMargin both recompute the regions, so they run only on a
			// real change.
			if (!prefInner.equals(oldInner) || !prefInner2.equals(oldInner2)) {
				setInnerMargin(prefInner, prefInner2);
			}
			if (!prefOuter.equals(oldOuter)) {
				setOuterMargin(prefOuter);
			}
		}
		
	}



    /**
     * Return the inner margin with the given alignment that holds the overlay.
     * If none holds it, the last inner margin examined is returned; null if there are none.
     */
    private OverlayInnerMargin getOverlayInnerMargin(int align, Overlay o) {
        // With no groups registered there is nothing to match.
        if (overlayInnerMargins == null)
            return null;

        OverlayInnerMargin oim = null;
        int i, j;
        // Groups are matched by alignment and by identity of the overlay in the group's list.
        for (i = 0; i < overlayInnerMargins.size(); i++) {
            oim = (OverlayInnerMargin) overlayInnerMargins.get(i);
            if (oim.getAlignment() == align) {
                for (j = 0; j < oim.getOverlays().size(); j++) {
                    if (oim.getOverlays().get(j) == o)
                        return oim;
                }
            }
        }
        // When no group holds the overlay, the last group checked is returned, whatever its
        // alignment.
        return oim;
    }

    /**
     * Check if a update to the encoder limits is needed. The encoder limit should be updated only when
     * we need to leave a gap between the start/end user offset and the start/end of the axis.
     */
    private boolean isUpdateEncoderLimitsNeeded() {
        // A user start or end offset of 0 or more counts as set; square and aspect modes turn this
        // check off.
        if (squareFormat == EQUATED_NONE && !(aspectRatio > 0) ) {
            for (int i=0; i<axes.size(); i++) {
                VRectAxis a = (VRectAxis) axes.get(i);
                if (a.getUserStartOffset() >= 0.0 || a.getUserEndOffset() >= 0.0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Updates the range of the encoder associated with each axis based on the desired inner
     * margins.
     */
    private void updateEncoderLimits(Insets om) {
        // w and h are the space left inside the new outer margins, clamped at 0, and limits span
        // that space shifted by the left or bottom inner margin. Example: width 500 with outer
        // left 60 and right 40 gives w 400; an inner left of 10 gives limits -10 and 390.
        int x1 = x+om.left;
        int y1 = y+om.top;
        int x2 = x+width-om.right;
        int y2 = y+height-om.bottom;
        if (x2<x1)
            x2 = x1;
        if (y2<y1)
            y2 = y1;
        int w = x2-x1;
        int h = y2-y1;

        int anum = axes.size();
        double lowerLim = 0.0;
        double upperLim = 0.0;

        for (int i=0; i<anum; i++) {
            VRectAxis a = (VRectAxis) axes.get(i);
            PositionEncoder pe = (PositionEncoder) a.getEncoder(a.getDimension());
            if (pe != null) {
                byte dim = a.getDimension();
                if (dim == 1) {
                    if (a.getPrimary()) {
                        lowerLim = 0-innerMargin.left;
                        upperLim = w-innerMargin.left;
                    } else {
                        lowerLim = 0-innerMargin2.left;
                        upperLim = w-innerMargin2.left;
                    }
                } else if (dim == 2) {
                    if (a.getPrimary()) {
                        lowerLim = 0-innerMargin.bottom;
                        upperLim = h-innerMargin.bottom;
                    } else {
                        lowerLim = 0-innerMargin2.bottom;
                        upperLim = h-innerMargin2.bottom;
                    }
                }
                pe.setLowerLimit(lowerLim);
                pe.setUpperLimit(upperLim);
            }
        }
    }

    //  used to calculate new max size for axes
    private void updateAxisSize(){
        // 3D and extruded subclasses and hidden axes get no size cap here.
        if (this instanceof Simple3DOverlayComposite || this instanceof SimpleExtrudedOverlayComposite)
        	;
        else {
            if (!axesVisible) return;
            for(int i = 0; i < axes.size(); i++){
                AbstractAxis a1 = (AbstractAxis)axes.get(i);
                if(a1.isVisible() && (a1 instanceof VRectAxis)){
                	VRectAxis a = (VRectAxis)a1;
                    if(a.getVTKAxis() != null){
                        if(a.getVTKAxis().getStyle().isTitleOn() || a.getVTKAxis().getStyle().isLabelsOn()) {
                            boolean primary = a.getPrimary();
                            //Get the maxium size fot the axes title and labels based on the orientation of axis
                            if (a.getDimension() == 1) {
                                // X axes may be 1.25 times the width long and one pixel less tall
                                // than their outer margin; y axes the other way round. Axes at a
                                // perpendicular origin get no cap.
                                if (primary && !origin_py) // Y origin line !axis
                                    a.getVTKAxis().setMaximumSize(new Vec3d(1.25*width, outerMargin.bottom-1, 1.0));
                                else if(!primary && !origin_sy)
                                    a.getVTKAxis().setMaximumSize(new Vec3d(1.25*width, outerMargin.top-1, 1.0));
                            } else {
                                if (primary && !origin_px) // X origin line !axis
                                    a.getVTKAxis().setMaximumSize(new Vec3d(outerMargin.left-1, 1.25*height, 1.0));
                                else if(!primary && !origin_sx)
                                    a.getVTKAxis().setMaximumSize(new Vec3d(outerMargin.right-1, 1.25*height, 1.0));
                            }
    	                }
                    }
                }
            }
    	}
    }

    /**
     * Updates all of the internal regions based on new bounds and new configuration of margins.
     */
    protected void updateRegions() {
        // no realization case
        if (width<0 || height<0)
            return;
        // Regions are computed only after bounds are set, since width and height start at -1.
        // outerRegion is the bounds minus outerMargin; its corner is clamped to the far edge and
        // its size to 0, so margins larger than the bounds give an empty region.
        if (outerRegion==null)
            outerRegion = new Rectangle();
        outerRegion.x = x+outerMargin.left;
        outerRegion.y = y+outerMargin.top;
        int bx2 = x+width;
        int by2 = y+height;
        if (outerRegion.x>bx2)
            outerRegion.x = bx2;
        if (outerRegion.y>by2)
            outerRegion.y = by2;
        int x2 = bx2-outerMargin.right;
        int y2 = by2-outerMargin.bottom;
        outerRegion.width = x2-outerRegion.x;
        outerRegion.height = y2-outerRegion.y;
        if (outerRegion.width<0)
            outerRegion.width = 0;
        if (outerRegion.height<0)
            outerRegion.height = 0;

        // A linked overview composite is placed just below outerRegion, full width, with a
        // fraction of this composite's height.
        VRectAxis oa = (VRectAxis) getAxis((byte) 1, true);
        if (oa!=null && oa.getComposite()!=null) {
            OverviewAxisComposite oac = oa.getComposite();
            oac.setBounds(x, outerRegion.y+outerRegion.height, width, (int) (height*oac.getSizeFactor()));
        }

        if (innerRegion==null)
            innerRegion = new Rectangle();

        // Scale the inner margins down proportionally when they exceed the chart size.
        if (innerMargin.left+innerMargin.right>outerRegion.width) {
            // Example: margins 300 and 100 with a width of 200 become 150 and 50. The margin
            // object is changed in place, so prefInner, which may be the same object, changes too.
            int left = (int) (((double) outerRegion.width*innerMargin.left)/(innerMargin.left+innerMargin.right));
            int right = (int) (((double) outerRegion.width*innerMargin.right)/(innerMargin.left+innerMargin.right));
            innerMargin.left = left;
            innerMargin.right = right;
        }
        if (innerMargin.top+innerMargin.bottom>outerRegion.height) {
            int top = (int) (((double) outerRegion.height*innerMargin.top)/(innerMargin.top+innerMargin.bottom));
            int bottom = (int) (((double) outerRegion.height*innerMargin.bottom)/(innerMargin.top+innerMargin.bottom));
            innerMargin.top = top;
            innerMargin.bottom = bottom;
        }

        // innerRegion is clamped like outerRegion.
        innerRegion.x = outerRegion.x+innerMargin.left;
        innerRegion.y = outerRegion.y+innerMargin.top;
        int ox2 = outerRegion.x+outerRegion.width;
        int oy2 = outerRegion.y+outerRegion.height;
        if (innerRegion.x>ox2)
            innerRegion.x = ox2;
        if (innerRegion.y>oy2)
            innerRegion.y = oy2;
        x2 = ox2-innerMargin.right;
        y2 = oy2-innerMargin.bottom;
        innerRegion.width = x2-innerRegion.x;
        innerRegion.height = y2-innerRegion.y;
        if (innerRegion.width<0)
            innerRegion.width = 0;
        if (innerRegion.height<0)
            innerRegion.height = 0;

        // innerRegion2 uses innerMargin2, which is not scaled down; only its size is clamped at 0.
        innerRegion2.x = outerRegion.x+innerMargin2.left;
        innerRegion2.y = outerRegion.y+innerMargin2.top;
        x2 = ox2-innerMargin2.right;
        y2 = oy2-innerMargin2.bottom;
        innerRegion2.width = x2-innerRegion2.x;
        innerRegion2.height = y2-innerRegion2.y;
        if (innerRegion2.width<0)
            innerRegion2.width = 0;
        if (innerRegion2.height<0)
            innerRegion2.height = 0;
    }

    // used to give the x and y axes the same major tick interval
    private void equateAxesInterval(boolean expandRange) {
        // Runs only during the first fitting pass, on the primary x axis and the chosen y axis,
        // when neither has explicit ticks and both ranges are continuous with non-zero spans.
        if (!initialFitting)
            return;
        DataRange rangeX = null;
        DataRange rangeY = null;
        AbstractAxis axisX = null;
        AbstractAxis axisY = null;
        for (int i=0; i<axes.size(); i++) {
            AbstractAxis a = (AbstractAxis) axes.get(i);
            byte dim = a.getDimension();
            if (dim==1 && ((VRectAxis) a).getPrimary()) {
                rangeX = a.getDataRange(dim);
                axisX = a;
            } else if (dim==2) {
                if (squareFormatPrimary && ((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = a;
                } else if (!squareFormatPrimary && !((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = a;
                }
            }
        }
        if (axisX==null || axisY==null) {
            return;
        }
        if (((VRectAxis) axisX).getTicks()!=null || ((VRectAxis) axisY).getTicks()!=null) {
            return;
        }
        if (rangeX instanceof ContinuousRange && rangeY instanceof ContinuousRange) {
            ContinuousRange crX = (ContinuousRange) rangeX;
            ContinuousRange crY = (ContinuousRange) rangeY;
            double spanX = crX.getMax()-crX.getMin();
            double spanY = crY.getMax()-crY.getMin();
            if (spanX==0 || spanY==0) {
                return;
            }
            // unit is the smaller pixels-per-data-unit. With expandRange each span becomes what
            // its side shows at that unit. Example: width 400 over span 10 and height 300 over
            // span 20 give unit 15, so x shows about 26.7 units and y 20.
            double unitX = innerRegion.width / spanX;
            double unitY = innerRegion.height / spanY;
            double unit = Math.min(unitX, unitY);
            double xRan = expandRange ? innerRegion.width / unit : spanX;
            double yRan = expandRange ? innerRegion.height / unit : spanY;
            double intervalX = ((VRectAxis) axisX).getMajorInterval().getSize();
            double intervalY = ((VRectAxis) axisY).getMajorInterval().getSize();
            // The larger interval is used unless it leaves fewer than two intervals on an axis.
            // Then, if it is a whole multiple of the smaller, smaller multiples are tried
            // downward; otherwise the smaller is used. Example: 10 and 2 over spans of 12: 8 and 6
            // fail, 4 gives 3 intervals and is chosen.
            double interval = Math.max(intervalX, intervalY);
            double interval2 = Math.min(intervalX, intervalY);
            int minIntvls = 2;
            if (xRan/interval<minIntvls || yRan/interval<minIntvls) {
                double ratio = interval/interval2;
                if (ratio==(int) ratio) {
                    while (ratio>1) {
                        double intvl = interval2*(ratio-1.0);
                        if (xRan/intvl>minIntvls && yRan/intvl>minIntvls) {
                            interval = intvl;
                            break;
                        }
                        ratio--;
                    }
                } else {
                    interval = interval2;
                }
            }
            // If 100 intervals do not cover a range, nothing is changed.
            int count = 100;
            double v = crX.getMin();
            for (int i=0; i<count; i++)
                v += interval;
            if (v<crX.getMax())
                return;
            v = crY.getMin();
            for (int i=0; i<count; i++)
                v += interval;
            if (v<crY.getMax())
                return;
            ((VRectAxis) axisX).getMajorInterval().setSize(interval);
            ((VRectAxis) axisY).getMajorInterval().setSize(interval);
            // A range is rebuilt only when its span, interval or user ticks change it.
            if (xRan!=spanX || interval!=intervalX || userTicks!=null) {
                adjustAxisRange((VRectAxis) axisX, crX, xRan, interval, expandRange);
            }
            if (yRan!=spanY || interval!=intervalY || userTicks!=null) {
                adjustAxisRange((VRectAxis) axisY, crY, yRan, interval, expandRange);
            }
        }
    }
    
    // used to give the x and y axes the same range span and interval for square format
    private void equateAxesRangeAndInterval() {
        // Runs only during the first fitting pass, under the same conditions as
        // equateAxesInterval.
        if (!initialFitting)
            return;
        DataRange rangeX = null;
        DataRange rangeY = null;
        VRectAxis axisX = null;
        VRectAxis axisY = null;
        for (int i=0; i<axes.size(); i++) {
            AbstractAxis a = (AbstractAxis) axes.get(i);
            byte dim = a.getDimension();
            if (dim==1 && ((VRectAxis) a).getPrimary()) {
                rangeX = a.getDataRange(dim);
                axisX = (VRectAxis) a;
            } else if (dim==2) {
                if (squareFormatPrimary && ((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = (VRectAxis) a;
                } else if (!squareFormatPrimary && !((VRectAxis) a).getPrimary()) {
                    rangeY = a.getDataRange(dim);
                    axisY = (VRectAxis) a;
                }
            }
        }
        if (axisX==null || axisY==null) {
            return;
        }
        if (axisX.getTicks()!=null || axisY.getTicks()!=null) {
            return;
        }
        if (rangeX instanceof ContinuousRange && rangeY instanceof ContinuousRange) {
            ContinuousRange crX = (ContinuousRange) rangeX;
            ContinuousRange crY = (ContinuousRange) rangeY;
            double spanX = crX.getMax()-crX.getMin();
            double spanY = crY.getMax()-crY.getMin();
            if (spanX==0 || spanY==0) {
                return;
            }
            double intervalX = axisX.getMajorInterval().getSize();
            double intervalY = axisY.getMajorInterval().getSize();
            // The shorter span is widened evenly at both ends to match the longer one, takes the
            // other axis's interval and gets new ticks. Example: x 0..10 and y 0..4 make y -3..7.
            // The axis range object itself is changed.
            if (spanX>=spanY) {
                double diffRan = spanX-spanY;
                double minY = crY.getMin()-diffRan*0.5;
                double maxY = crY.getMax()+diffRan*0.5;
                crY.setMin(minY);
                crY.setMax(maxY);
                double yRan = crY.getMax()-crY.getMin();
                axisY.getMajorInterval().setSize(intervalX);
                adjustAxisRange(axisY, crY, yRan, intervalX, true);
            } else {
                double diffRan = spanY-spanX;
                double minX = crX.getMin()-diffRan*0.5;
                double maxX = crX.getMax()+diffRan*0.5;
                crX.setMin(minX);
                crX.setMax(maxX);
                double xRan = crX.getMax()-crX.getMin();
                axisX.getMajorInterval().setSize(intervalY);
                adjustAxisRange(axisX, crX, xRan, intervalY, true);
            }
        }
    }
    
    private void adjustAxisRange(VRectAxis ax, ContinuousRange cr, double newRan, double intvl, boolean fixedRange) {
        double min;
        double max;
        // With fixedRange the range is widened or narrowed evenly to newRan: 0..10 with newRan 14
        // becomes -2..12. Otherwise the axis input range is taken and only grown to whole ticks
        // below.
        if (fixedRange) {
            double oldRan = cr.getMax()-cr.getMin();
            double diffRan = newRan-oldRan;
            min = cr.getMin()-diffRan*0.5;
            max = cr.getMax()+diffRan*0.5;
        } else {
            ContinuousRange ir = (ContinuousRange) ax.getInputDataRange();
            min = ir.getMin();
            max = ir.getMax();
        }
        // err absorbs rounding drift when ticks are compared with the range ends.
        double err = intvl*0.000001;
        double[] ticks;
        if (userTicks != null) {
            ticks = getAdjustedUserTicks(min, max);
        } else {
            // Ticks start at the largest multiple of the interval at or below min; when min and
            // max give the same multiple, one more multiple is added on each side.
            double minFac = Math.floor(min/intvl);
            double maxFac = Math.ceil(max/intvl);
            if (minFac==maxFac) {
                minFac--;
                maxFac++;
            }
            double low = minFac*intvl;
            double tv;
            ArrayList tl = new ArrayList();
            tv = low;
            // Fixed ranges skip ticks below min or farther below it than the start coverage, and
            // stop after max or past the end coverage.
            if (fixedRange) {
                while (tv<min-err || min-tv>=ax.getStartCoverage()*intvl)
                    tv += intvl;
                while (tv<=max+err && tv-max<ax.getEndCoverage()*intvl) {
                    tl.add(new Double(tv));
                    tv += intvl;
                }
            } else {
                // Unfixed ranges start at the first tick within start coverage and stretch min and
                // max to the ticks. Example: 3..17, interval 5, coverages 0.5: ticks 5, 10 and 15,
                // range kept at 3..17.
                while (min-tv>=ax.getStartCoverage()*intvl)
                    tv += intvl;
                min = Math.min(tv, min);
                while (tv-max<ax.getEndCoverage()*intvl) {
                    tl.add(new Double(tv));
                    tv += intvl;
                }
                max = Math.max(tv-intvl, max);
            }
    
            // More than 100 ticks are cut to the first and last.
            if (tl.size()>100) {
                ticks = new double[2];
                ticks[0] = ((Double) tl.get(0)).doubleValue();
                ticks[1] = ((Double) tl.get(tl.size()-1)).doubleValue();
            } else {
                ticks = new double[tl.size()];
                for (int i=0; i<tl.size(); i++)
                    ticks[i] = ((Double) tl.get(i)).doubleValue();
            }
            ticks = NumericFormat.processValues(ticks, intvl);
        }

        // Ticks and ends go to the axis, its encoder is stored again and its grid lines take the
        // new ticks.
        ax.setTicks(ticks);
        cr.setMin(min);
        cr.setMax(max);
        PositionEncoder pe = (PositionEncoder) ax.getEncoder(ax.getDimension());
        ax.setEncoder(ax.getDimension(), pe);
        Vector glv = (Vector) A2GLV.get(ax);
        if (glv!=null) {
            for (int j=0; j<glv.size(); j++) {
                VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
                rgl.setEncoder(pe);
                rgl.setTicks(ticks);
                rgl.setTickValuePriority(ax.getTickValuePriority());
            }
        }

        //Now update the mirror axis (ie. primary y-axis has seconday y-axis to force same ticks
        if (ax.getMirrorAxis() != null && ax.getMirrorAxis().getDataRange(ax.getMirrorAxis().getDimension()) != null) { 
            // A mirror axis with a range gets the same min, max and ticks.
            VRectAxis ax2 = ax.getMirrorAxis(); 
            ContinuousRange cr2 = 
                (ContinuousRange) ax2.getDataRange(ax2.getDimension()); 
            cr2.setMin(min); 
            cr2.setMax(max); 
            ax2.setTicks(ticks); 
            pe = (PositionEncoder) ax2.getEncoder(ax2.getDimension()); 
            ax2.setEncoder(ax.getDimension(), pe); 
            glv = (Vector) A2GLV.get(ax); 
            if (glv != null) { 
                for (int j=0; j<glv.size(); j++) { 
                    VRectGridLines rgl = (VRectGridLines) glv.elementAt(j); 
                    rgl.setEncoder(pe); 
                    rgl.setTicks(ticks); 
                } 
            } 
        }
    }

    private double[] getAdjustedUserTicks(double min, double max) {
        // Two passes: count, then copy the user ticks inside [min, max], in their order.
        int n = 0;
        for (int i=0; i<userTicks.length; i++)
            if (userTicks[i]>=min && userTicks[i]<=max)
                n++;
        double[] newTicks = new double[n];
        int idx = 0;
        for (int i=0; i<userTicks.length; i++)
            if (userTicks[i]>=min && userTicks[i]<=max)
                newTicks[idx++] = userTicks[i];
        return newTicks;
    }
    
    private void resetAxesRange() {
        // Runs only with two or more axes: the primary x and chosen y axes with continuous ranges
        // and explicit ticks lose the ticks on the axis and grid lines.
        if (axes.size()>1) {
            for (int i=0; i<axes.size(); i++) {
                boolean reset = false;
                AbstractAxis a = (AbstractAxis) axes.get(i);
                byte dim = a.getDimension();
                if (a.getDataRange(dim) instanceof ContinuousRange) {
                    if (dim==1 && ((VRectAxis) a).getPrimary()) {
                        if (((VRectAxis) a).getTicks()!=null) {
                            reset = true;
                        }
                    } else if (dim==2) {
                        if (squareFormatPrimary && ((VRectAxis) a).getPrimary()) {
                            if (((VRectAxis) a).getTicks()!=null) {
                                reset = true;
                            }
                        } else if (!squareFormatPrimary && !((VRectAxis) a).getPrimary()) {
                            if (((VRectAxis) a).getTicks()!=null) {
                                reset = true;
                            }
                        }
                    }
                    if (reset) {
                        ((VRectAxis) a).setTicks(null);
                        Vector glv = (Vector) A2GLV.get(a);
                        if (glv!=null) {
                            for (int j=0; j<glv.size(); j++) {
                                VRectGridLines rgl = (VRectGridLines) glv.elementAt(j);
                                rgl.setTicks(null);
                            }
                        }
                        // The input range is replaced by a new ContinuousRange built from it.
                        ContinuousRange ir = new ContinuousRange(a.getInputDataRange());
                        a.setInputDataRange(ir);
                    }
                }
            }
        }
    }



//------------------------------------------------------------------------------


  { // Initialization
    // Instance fields
    innerMargin = new Insets(0, 0, 0, 0);
    // This block runs after the field initializers above it and replaces those objects with new
    // ones holding the same defaults.
    outerMargin = new Insets(0, 0, 0, 0);
    axes = new ArrayList();
    prefInner   = new Insets(0, 0, 0, 0);
    prefOuter   = new Insets(0, 0, 0, 0);
    innerRegion = new Rectangle(0, 0, 0, 0);
    outerRegion = new Rectangle(0, 0, 0, 0);
    // Region set 2
    prefInner2      = new Insets(0, 0, 0, 0);
    innerMargin2    = new Insets(0, 0, 0, 0);
    innerRegion2    = new Rectangle(0, 0, 0, 0);
    // Flags are set back to their declared defaults as well.
    squareFormatPrimary = true;
    equateRanges = true;
    // Label placement options
    labelVerbose = false;
    saLabeling = false;
    labelDisplaceable = true;
    saWeightMap = null;
    saMaxIterations = 100;
    saSeed = 1234567;
  }

//------------------------------------------------------------------------------

  /**
   * Equate the input data ranges of the primary x axis and the chosen y axis
   */
  private void equateAxesRange() {
    // After one run equateRanges is cleared, so ranges are equated once.
    if (!this.equateRanges) return;

    DataRange rangeX = null, rangeY = null;
    AbstractAxis axisX = null, axisY = null;
    // First, find the x axis and the y axis to equate
    for (int i = 0; i < this.axes.size(); i++) {
      AbstractAxis a = (AbstractAxis) this.axes.get(i);
      byte dim = a.getDimension();
      if (dim == 1 &&
        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
        rangeX = a.getInputDataRange();
        axisX = a;
      }
      else if (dim == 2) {
        if (this.squareFormatPrimary &&
          ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getInputDataRange();
          axisY = a;
        }
        else if (!this.squareFormatPrimary &&
          !((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getInputDataRange();
          axisY = a;
        }
      }
    }
    if (axisX == null || axisY == null)
      return;
    if (rangeX instanceof ContinuousRange && rangeY instanceof ContinuousRange) {

      // Second, make all ranges the same
      ContinuousRange crX = (ContinuousRange) rangeX;
      ContinuousRange crY = (ContinuousRange) rangeY;
      // Both axes get one range spanning both inputs, such as x 0..10 and y -5..8 both becoming
      // -5..10, plus the larger coverage thresholds, the larger tick count and the integer-tick
      // flag of either.
      double min = Math.min(crX.getMin(), crY.getMin());
      double max = Math.max(crX.getMax(), crY.getMax());

      double thresX1 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getStartCoverage();
      double thresX2 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getEndCoverage();
      double thresY1 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getStartCoverage();
      double thresY2 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getEndCoverage();
      double thresh1 = Math.max(thresX1, thresY1);
      double thresh2 = Math.max(thresX2, thresY2);
      int nt = Math.max(((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getNTicks(),
                        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getNTicks());
      boolean I = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).isIntegerTicks() ||
                  ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).isIntegerTicks();

      // New range objects are built, so the axes' old input ranges are not changed.
      crX = new ContinuousRange(crX);
      crX.setMin(min);
      crX.setMax(max);
      crY = new ContinuousRange(crY);
      crY.setMin(min);
      crY.setMax(max);

      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setStartCoverage(thresh1);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setEndCoverage(thresh2);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setNTicks(nt);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).setIntegerTicks(I);
      // Mirror axes get the same settings and range; the y axes also copy the x axis's explicit
      // ticks.
      axisX.setInputDataRange(crX);
      com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis ax2 =
        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getMirrorAxis();
      if (ax2 != null) {
        ax2.setStartCoverage(thresh1);
        ax2.setEndCoverage(thresh2);
        ax2.setNTicks(nt);
        ax2.setIntegerTicks(I);
        ax2.setInputDataRange(crX);
      }

      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setStartCoverage(thresh1);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setEndCoverage(thresh2);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setNTicks(nt);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setIntegerTicks(I);
      ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).setTicks(
        ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisX).getTicks());
      axisY.setInputDataRange(crY);
      ax2 = ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getMirrorAxis();
      if (ax2 != null) {
        ax2.setStartCoverage(thresh1);
        ax2.setEndCoverage(thresh2);
        ax2.setNTicks(nt);
        ax2.setIntegerTicks(I);
        ax2.setTicks(((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) axisY).getTicks());
        ax2.setInputDataRange(crY);
      }
    }

    // Also cleared when the ranges were not continuous.
    this.equateRanges = false;
  }

  public void resetMargins() {
    // Primary margin set
    this.prefInner.top = 0;  this.prefInner.left = 0;
    // Zeroes the existing Insets objects in place, so every holder sees zeros; innerMargin may be
    // the same object as prefInner.
    this.prefInner.bottom    = 0;  this.prefInner.right = 0;
    this.innerMargin.top = 0;  this.innerMargin.left = 0;
    this.innerMargin.bottom  = 0;  this.innerMargin.right = 0;
    this.prefOuter.top = 0;  this.prefOuter.left = 0;
    this.prefOuter.bottom    = 0;  this.prefOuter.right = 0;
    this.outerMargin.top = 0;  this.outerMargin.left = 0;
    this.outerMargin.bottom  = 0;  this.outerMargin.right = 0;
    // Secondary margin set
    this.prefInner2.top = 0;  this.prefInner2.left = 0;
    // The secondary set is zeroed the same way.
    this.prefInner2.bottom    = 0;  this.prefInner2.right = 0;
    this.innerMargin2.top = 0;  this.innerMargin2.left = 0;
    this.innerMargin2.bottom  = 0;  this.innerMargin2.right = 0;
  }


  /**
   * Try to make the region square by adjusting the region and the plot margins
   */
  private void adjustAspect() {

    // Makes a data unit take the same pixels on both axes by shrinking one side of innerRegion,
    // centered, and moves innerRegion2, outerRegion and outerMargin the same amounts. The x axis
    // is the last dimension-1 axis in the list.
    DataRange rangeX = null, rangeY = null;
    AbstractAxis axisX = null, axisY = null;
    for (int i = 0; i < this.axes.size(); i++) {
      AbstractAxis a = (AbstractAxis) this.axes.get(i);
      byte dim = a.getDimension();
      if (dim == 1) {
        rangeX = a.getDataRange(dim);
        axisX = a;
      }
      else if (dim == 2) {
        if (this.squareFormatPrimary &&
          ((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getDataRange(dim);
          axisY = a;
        }
        else if (!this.squareFormatPrimary &&
          !((com.ralnoro.graphics.applets.statgraph.sgchart.axis.VRectAxis) a).getPrimary()) {
          rangeY = a.getDataRange(dim);
          axisY = a;
        }
      }
    }
    if (axisX == null || axisY == null)
      return;
    if (!(rangeX instanceof ContinuousRange) || !(rangeY instanceof ContinuousRange))
      return;

    ContinuousRange crX = (ContinuousRange) rangeX;
    ContinuousRange crY = (ContinuousRange) rangeY;
    // Spans come from the current axis ranges.
    double spanX = crX.getMax() - crX.getMin();
    double spanY = crY.getMax() - crY.getMin();
    int deltaXSize;
    int deltaYSize;

    // With a zero span it just makes the region square: width 300 and height 200 shrink the width
    // by 100.
    if (spanX == 0 || spanY == 0) {
      if (this.innerRegion.width < this.innerRegion.height) {
        deltaXSize = 0;
        deltaYSize = this.innerRegion.width - this.innerRegion.height;
      }
      else {
        deltaXSize = this.innerRegion.height - this.innerRegion.width;
        deltaYSize = 0;
      }
    }
    else {
      // Example: width 400 over span 10 and height 300 over span 15 give unit 20; the width
      // becomes 200 and x moves right by 100.
      double unitX = ((double) this.innerRegion.width) / spanX;
      double unitY = ((double) this.innerRegion.height) / spanY;
      double unit = Math.min(unitX, unitY);
      deltaXSize = ((int) (unit * spanX)) - this.innerRegion.width;
      deltaYSize = ((int) (unit * spanY)) - this.innerRegion.height;
    }
    this.innerRegion.x += -deltaXSize / 2;
    this.innerRegion.y += -deltaYSize / 2;
    this.innerRegion.width += deltaXSize;
    this.innerRegion.height += deltaYSize;

    this.innerRegion2.x += -deltaXSize / 2;
    this.innerRegion2.y += -deltaYSize / 2;
    this.innerRegion2.width += deltaXSize;
    this.innerRegion2.height += deltaYSize;

    this.outerRegion.x += -deltaXSize / 2;
    this.outerRegion.y += -deltaYSize / 2;
    this.outerRegion.width += deltaXSize;
    this.outerRegion.height += deltaYSize;

    // Outer margins take half the change on each side, matching the shrunken outerRegion.
    this.outerMargin.left += -deltaXSize / 2;     this.outerMargin.right -= deltaXSize / 2;
    this.outerMargin.top += -deltaYSize / 2;      this.outerMargin.bottom -= deltaYSize / 2;
  }


  /**
   * establish the label placement flags and parameters for the {@link PointLabelLayoutManager} to use
   * @param mgr the label placement manager for which the option flags and parameters are set
   */
  private void setLabelPlacementOptions(PointLabelLayoutManager mgr) {
    // Copies the composite's labeling options into the new manager.
    mgr.setLabelVerbose(this.labelVerbose);
    mgr.setLabelDisplaceable(this.labelDisplaceable);
    mgr.setSALabeling(this.saLabeling);
    mgr.setSAWeightMap(this.saWeightMap);
    mgr.setSAMaxIterations(this.saMaxIterations);
    mgr.setSASeed(this.saSeed);
  }



     /**
     * Creates the point and curve label layout managers and gives each overlay that
     * needs labeling its label layout. The show / hide point label option is applied on every call.
     */
     protected void initLabeling(Graphics g) {
          // Use the larger margins and the smaller inner region of both overlay sets.
          int left = Math.max(innerMargin.left, innerMargin2.left);
          // The larger margins and smaller regions of both sets are used, so labels fit both plot
          // areas.
          int top = Math.max(innerMargin.top, innerMargin2.top);
          int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);
          int iw = Math.min(innerRegion.width, innerRegion2.width);
          int ih = Math.min(innerRegion.height, innerRegion2.height);

          // Curve label bounds use plot coordinates: the outer region shifted so the lower-left
          // plot corner is the origin.
          Rectangle clipBounds = new Rectangle(-left, -bottom, outerRegion.width, outerRegion.height);

          for (int i = 0; i < overlays.size(); i++) {
              Overlay ov = (Overlay)overlays.get(i);
              if (ov instanceof ScatterOverlay) {
                  ScatterOverlay scat = (ScatterOverlay)ov;
                  // Set when any layout is added, so the network connects once at the end.
                  boolean needConnect = false;

                  // Scatter overlays join the point label manager when their labels avoid
                  // collisions, when they are obstacles or when vertex labels are on.
                  if ((scat.isLabelVisible() && scat.isLabelCollisionAvoidance()) ||
                          scat.isObstacle() ||
                          scat.isVertexLabelOn()) {
                      // The manager is made on first need, clipped to the outer region less the
                      // bands.
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, 
                                                             outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);
                          setLabelPlacementOptions(pmgr);
                      }
                      scat.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(scat.getPointLabelLayout());

                      // The network is connected once, after all layouts of this overlay are added.
                      needConnect = true;
                  }

                  // Curve labels get a layout with the overlay's location, position and font
                  // metrics from g.
                  if (scat.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                  new Rectangle(0,0, iw, ih));
                      }
                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(scat.getCurveLabelLocation());
                      cl.setPosition(scat.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(scat.getCurveLabelStyle().getFont()));
                      scat.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);
                      needConnect = true;
                  }

                  // With SA labeling point curve labels share pmgr; the point label layout is
                  // reused unless data labels are placed by the manager.
                  if (scat.isPointCurveLabeled()) {
                      if (isSALabeling()) {
                          if (pmgr == null) {
                              pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                          ih);
                              setLabelPlacementOptions(pmgr);
                          }
                          // Point curve labels share the point label manager.
                          pcmgr = pmgr;

                          // Reuse the point label layout when the data labels are not placed by the manager.
                          if (scat.getPointLabelLayout() != null) {
                              boolean dataLabeled = scat.isLabelVisible() && scat.isLabelCollisionAvoidance();
                              if (! dataLabeled) {
                                  scat.setPointCurveLabelLayout(scat.getPointLabelLayout());
                              }
                              else {
                                  scat.setPointCurveLabelLayout(new PointLabelLayout());
                                  pcmgr.addLayout(scat.getPointCurveLabelLayout());
                                  needConnect = true;
                              }
                          }
                          else {
                              scat.setPointCurveLabelLayout(new PointLabelLayout());
                              pcmgr.addLayout(scat.getPointCurveLabelLayout());
                              needConnect = true;
                          }
                      }
                      else {
                          // Without SA labeling a separate manager is built, with its third
                          // argument true.
                          if (pcmgr == null) {
                              pcmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                                  ih, true);
                              setLabelPlacementOptions(pcmgr);
                          }
                          scat.setPointCurveLabelLayout(new PointLabelLayout());
                          pcmgr.addLayout(scat.getPointCurveLabelLayout());
                          needConnect = true;
                      }
                  }

                  // Each scatter connects its network once after its layouts are added.
                  if (needConnect) {
                      scat.connectNetwork();
                  }

              }
              else if (ov instanceof LineParmOverlay) {
                  // Line-parameter overlays are clipped to the outer region less the bands, in
                  // window coordinates.
                  LineParmOverlay line = (LineParmOverlay)ov;
                  Rectangle clipRect = new Rectangle(outerRegion.x + overlayMargin.left,
                                                     outerRegion.y + overlayMargin.top,
                                                     outerRegion.width - overlayMargin.left - overlayMargin.right,
                                                     outerRegion.height - overlayMargin.top - overlayMargin.bottom);
                  line.setClipRect(clipRect);

                  if (line.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                    new Rectangle(0,0, iw, ih));
                      }
                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(line.getCurveLabelLocation());
                      cl.setPosition(line.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(line.getLabelStyle().getFont()));
                      line.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);
                  }
                  // Protected lines register a point label layout with pmgr.
                  if (line.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      line.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(line.getPointLabelLayout());
                  }
              } else if (ov instanceof ReferenceLineOverlay) {
                  // Reference lines are set up the same way as line-parameter overlays.
                  ReferenceLineOverlay line = (ReferenceLineOverlay)ov;
                  Rectangle clipRect = new Rectangle(outerRegion.x + overlayMargin.left,
                                                     outerRegion.y + overlayMargin.top,
                                                     outerRegion.width - overlayMargin.left - overlayMargin.right,
                                                     outerRegion.height - overlayMargin.top - overlayMargin.bottom);
                  line.setClipRect(clipRect);

                  if (line.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                    new Rectangle(0,0, iw, ih));
                      }
                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(line.getCurveLabelLocation());
                      cl.setPosition(line.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(line.getLabelStyle().getFont()));
                      line.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);
                  }
                  if (line.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      line.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(line.getPointLabelLayout());
                  }
              } else if (ov instanceof DropLineOverlay) {
                  // Drop lines only register protected lines.
                  DropLineOverlay line = (DropLineOverlay)ov;
                  if (line.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      line.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(line.getPointLabelLayout());
                  }
              } else if (ov instanceof BandOverlay) {
                  // Bands reconnect their network after each layout they add.
                  BandOverlay band = (BandOverlay)ov;

                  if (band.isCurveLabeled()) {
                      if (cmgr == null) {
                          cmgr = new CurveLabelLayoutManager(clipBounds,
                                                    new Rectangle(0,0, iw, ih));
                      }

                      CurveLabelLayout cl = new CurveLabelLayout();
                      cl.setLocation(band.getCurveLabelLocation());
                      cl.setPosition(band.getCurveLabelPosition());
                      cl.setFontMetrics(g.getFontMetrics(band.getCurveLabelStyle().getFont()));
                      band.setCurveLabelLayout(cl);
                      cmgr.addLayout(cl);

                      // Re-connect network
                      band.connectNetwork();
                  }

                  // Band point curve labels follow the same SA labeling choice as scatters.
                  if (band.isPointCurveLabeled()) {
                      if (isSALabeling()) {
                          if (pmgr == null) {
                              pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                          ih);
                              setLabelPlacementOptions(pmgr);
                          }

                          pcmgr = pmgr;
                      }
                      else {
                          if (pcmgr == null) {
                              pcmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                                  ih, true);
                              setLabelPlacementOptions(pcmgr);
                          }
                      }

                      band.setPointCurveLabelLayout(new PointLabelLayout());
                      pcmgr.addLayout(band.getPointCurveLabelLayout());

                      // Re-connect network
                      band.connectNetwork();
                  }

                  // A protected band line joins pmgr and reconnects again.
                  if (band.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      band.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(band.getPointLabelLayout());
                      band.connectNetwork();
                  }
              } else if (ov instanceof EllipseParmOverlay) {
                  // Ellipses only register protected lines.
                  EllipseParmOverlay ellipse = (EllipseParmOverlay)ov;
                  if (ellipse.isProtectedLine()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }
                      ellipse.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(ellipse.getPointLabelLayout());
                  }
              } else if (ov instanceof BarOverlay) {
                  // Bars join only when data labeled.
                  BarOverlay bar = (BarOverlay)ov;

                  if (bar.isDataLabeled()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }

                      bar.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(bar.getPointLabelLayout());
                  }
              } else if (ov instanceof LineChartOverlay) {
                  // Line charts join only when vertex labels are on.
                  LineChartOverlay lineChart = (LineChartOverlay)ov;

                  if (lineChart.isVertexLabelOn()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);

                          setLabelPlacementOptions(pmgr);
                      }

                      lineChart.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(lineChart.getPointLabelLayout());
                      lineChart.connectNetwork();
                  }
              }
              else if (ov instanceof TimeSeriesOverlay) {
                  // Time series join only with automatic point labels.
                  TimeSeriesOverlay timeSeries = (TimeSeriesOverlay)ov;

                  if (timeSeries.isAutoPointLabel()) {
                      if (pmgr == null) {
                          pmgr = new PointLabelLayoutManager(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                                             ih);
                          setLabelPlacementOptions(pmgr);
                      }

                      timeSeries.setPointLabelLayout(new PointLabelLayout());
                      pmgr.addLayout(timeSeries.getPointLabelLayout());
                      timeSeries.connectNetwork();
                  }
              }
          }

         // The curve manager learns whether x and x2 curve labels were rotated.
         if (cmgr != null) {
             cmgr.xRotated  = xCLOverlapped;
             cmgr.x2Rotated = x2CLOverlapped;
         }

         // A separate point curve label manager gets no horizontal shift delta and diagonal offsets.
         if (pcmgr != null && pcmgr != pmgr) {
             // A shared manager keeps pmgr's settings, set below.
             pcmgr.setMaxHLabelShift(maxHLabelShift);
             pcmgr.setMaxVLabelShift(maxVLabelShift);
             pcmgr.setHLabelShiftDelta(0);
             pcmgr.setVLabelShiftDelta(vLabelShiftDelta);

             pcmgr.layoutReady = true;

             pcmgr.setDiagonalOffset(true);

         }

         // Shift limits and steps come from the composite's settings.
         if (pmgr != null) {
              pmgr.setMaxHLabelShift(maxHLabelShift);
              pmgr.setMaxVLabelShift(maxVLabelShift);
              pmgr.setHLabelShiftDelta(hLabelShiftDelta);
              pmgr.setVLabelShiftDelta(vLabelShiftDelta);

              // The show option is applied each time labeling is built, so a reset manager applies
              // it again.
              switch (showPointLabels) {
                   case 1:
                        showAllPointLabels();
                        break;
                   case 2:
                        hideAllPointLabels();
                        break;
                   case 3:
                   
                        // Each overlay hides its own initial hidden observations.
                        for (int i = 0; i < getOverlays().size(); i++) {
                             Overlay plot =  (Overlay)getOverlays().get(i);
                             if (plot.getInitialHideLabelObs() != null) {
                                 plot.hidePointLabels(plot.getInitialHideLabelObs());
                             }
                        }
                        break;
              }
              // The manager is marked ready only after all layouts are added.
              pmgr.layoutReady = true;

              // With a broken axis the point label font is fixed.
              if (brokenAxis) {
                  pmgr.setFixedFont(true);
              }
          }

         // The curve manager excludes the band areas.
         if (cmgr != null) {
              // Same margin as set in updateLabelingBounds.
              cmgr.setInnerMargin(overlayMargin);
         }

         // Marked done so later draws only update bounds.
         labelingInited  = true;

         for(int i = 0; i < overlays.size(); i++) {
              Overlay ov = (Overlay)overlays.get(i);

              // Split curve labels with an explicit justification need their network reconnected.
              if (ov.isCurveLabelSplit() && ov.getCurveLabelSplitJustify() != Overlay.SPLIT_JUSTIFY_AUTO) {
                   ov.reconnect();
              }
          }

     }

     public void populateDataPoints(LargestEmptyRectangle ler) {
          // Only scatter overlays contribute points.
          for (int i = 0; i < overlays.size(); i++) {
              Overlay ov = (Overlay)overlays.get(i);
              if (ov instanceof ScatterOverlay) {
                  ScatterOverlay scat = (ScatterOverlay)ov;
                  scat.populateDataPoints(ler);
              }
          }
     }

     /**
     * Updates the clip and label bounds of the existing label layout managers after the regions or margins changed.
     */
     protected void updateLabelingBounds() {
          // Uses the same rectangles as initLabeling, so managers follow region changes without
          // new layouts.
          int left = Math.max(innerMargin.left, innerMargin2.left);
          int top = Math.max(innerMargin.top, innerMargin2.top);
          int bottom = Math.max(innerMargin.bottom, innerMargin2.bottom);
          int iw = Math.min(innerRegion.width, innerRegion2.width);
          int ih = Math.min(innerRegion.height, innerRegion2.height);

          if (pmgr != null) {
              pmgr.updateClipBounds(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                    ih);
          }
          if (cmgr != null) {
              Rectangle clipBounds = new Rectangle(-left, -bottom, outerRegion.width, outerRegion.height);
              cmgr.updateLabelBounds(clipBounds, new Rectangle(0,0, iw, ih));
              cmgr.setInnerMargin(overlayMargin);
          }
          if (pcmgr != null) {
              pcmgr.updateClipBounds(new Rectangle(-left + overlayMargin.left, -top + overlayMargin.top, outerRegion.width - overlayMargin.left - overlayMargin.right, outerRegion.height - overlayMargin.top - overlayMargin.bottom),
                                     ih);
          }
     }


	/**
	 * Set only by the marker paint methods; drawParts then keeps the caller's clip instead of
	 * clipping to outerRegion.
	 */
	boolean paintingMarker = false;
	/**
	 * Draws wall fill, green bars, minor then major grid lines, overlays, band walls and
	 * inner-margin overlays, wall outline, separators, axes, broken-axis marks and unclipped
	 * labels, in that order.
	 */
	public synchronized void drawParts(Graphics g) {
		// Nothing is drawn with no channel, unset bounds or when hidden.
		if (channel == null) {
			return;
		}
		if (width < 0 || height < 0) {
			return;
		}
		if (!visible) {
			return;
		}
		// The first draw builds the label managers; later draws only update their bounds.
		if (!labelingInited) {
			initLabeling(g);
		}
		else {
			updateLabelingBounds();
		}
		// Subpixel rendering is set to this composite's setting and restored at the end.
		boolean subpixel = channel.isSubpixelRendering();
		channel.setSubpixelRendering(subpixelRendering);
		// Channel y points up from ymax: xi1 and yi1 are the lower-left of innerRegion, xo1/yo1
		// and xo2/yo2 the lower-left and upper-right of outerRegion. Example: ymax 600 with
		// innerRegion y 50 and height 400 gives yi1 150.
		int xi1 = innerRegion.x;
		int yi1 = ymax - (innerRegion.y + innerRegion.height);
		int xo1 = outerRegion.x;
		int xo2 = outerRegion.x + outerRegion.width;
		int yo1 = ymax - (outerRegion.y + outerRegion.height);
		int yo2 = ymax - outerRegion.y;
		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);
		// wall background
		if (wall != null) {
			// The wall background is drawn at the outer region corner.
			channel.glPushMatrix();
			channel.glTranslate(xo1, yo1, 0);
			wall.drawFill(g);
			channel.glPopMatrix();
		}
		//grid lines: green bar
		for (int j = 0; j < axes.size(); j++) {
			// Green bars are drawn first, in the inner region of the axis's primary or secondary
			// set.
			VRectAxis vra = (VRectAxis)axes.get(j);
			if (vra.isGreenBarOn()) {
				Vector glv = (Vector)A2GLV.get(vra);
				if (glv != null) {
					// Grid lines are refitted unless thinned ticks are shown.
					if (!vra.getAxisStyle().isShowThinnedTicks()) {
						vra.updateGridLines(glv);
					}
					channel.glPushMatrix();
					if (vra.getPrimary()) {
						channel.glTranslate(xi1, yi1, 0);
					}
					else {
						channel.glTranslate(xi2, yi2, 0);
					}
					for (int i = 0; i < glv.size(); i++) {
						VRectGridLines rgl = (VRectGridLines)glv.get(i);
						if (rgl.isGreenBarOn()) {
							rgl.draw(g);
						}
					}
					channel.glPopMatrix();
				}
			}
		}
		//grid lines: minor
		for (int j = 0; j < axes.size(); j++) {
			// Minor lines of every axis are drawn before any major line by turning major lines off
			// for one draw.
			VRectAxis vra = (VRectAxis)axes.get(j);
			Vector glv = (Vector)(A2GLV.get(vra));
			if (glv != null) {
				// Grid lines are refitted unless thinned ticks are shown and no post-fit is
				// needed.
				if (!vra.getAxisStyle().isShowThinnedTicks() || vra.postFitRequired()) {
					vra.updateGridLines(glv);
				}
				channel.glPushMatrix();
				if (vra.getPrimary()) {
					channel.glTranslate(xi1, yi1, 0);
				}
				else {
					channel.glTranslate(xi2, yi2, 0);
				}
				for (int i = 0; i < glv.size(); i++) {
					VRectGridLines rgl = (VRectGridLines)glv.get(i);
					if (!rgl.isGreenBarOn() && rgl.isVisible()) {
						rgl.setDrawMajorGrid(false);
						rgl.draw(g);
						rgl.setDrawMajorGrid(true);
					}
				}
				channel.glPopMatrix();
			}
		}
		// grid lines: major
		for (int j = 0; j < axes.size(); j++) {
			VRectAxis vra = (VRectAxis)axes.get(j);
			Vector glv = (Vector)(A2GLV.get(vra));
			if (glv != null) {
				if (!vra.getAxisStyle().isShowThinnedTicks() || vra.postFitRequired()) {
					vra.updateGridLines(glv);
				}
				channel.glPushMatrix();
				if (vra.getPrimary()) {
					channel.glTranslate(xi1, yi1, 0);
				}
				else {
					channel.glTranslate(xi2, yi2, 0);
				}
				for (int i = 0; i < glv.size(); i++) {
					VRectGridLines rgl = (VRectGridLines)glv.get(i);
					// Major lines are drawn with minor lines turned off, then turned back on.
					if (!rgl.isGreenBarOn() && rgl.isVisible()) {
						rgl.setDrawMinorGrid(false);
						rgl.draw(g);
						rgl.setDrawMinorGrid(true);
					}
				}
				channel.glPopMatrix();
			}
		}
		// overlays
		Shape save = g.getClip();
		// Marker painting keeps the caller's clip.
		if (!paintingMarker) {
			setClip(g);
		}
		// StatGraph.VGF output also applies the rectangular clip for the overlays.
		if(StatGraph.VGF){
			((VGFGraphics2D)(Object)g).applyRectClip(true);
		}

		int onum = overlays.size();
		// In SVG selection mode overlays run select instead of draw, under render mode 3.
		if (isSVGSelectionMode()) {
			channel.glRenderMode(3);
		}
		for (int i = 0; i < onum; i++) {
			Overlay o = (Overlay)overlays.get(i);
			// Inner-margin overlays are skipped here and drawn after the bands.
			if (o.isVisible() && !o.isInnerMarginOverlay()) {
				o.beginDisableAA(channel);
				channel.glPushMatrix();
				translateOverlay(o);
				// Ellipses and non-extending range attribute map views are clipped to their data
				// region, intersected with the saved clip.
				boolean ramViewNoExtend = o instanceof RangeAttrMapViewOverlay && !((RangeAttrMapViewOverlay)o).isExtend(); 
				boolean clipDataRegion = o instanceof EllipseParmOverlay || ramViewNoExtend;
				// Overlays on a broken axis are drawn once per segment.
				if (isOverlayOnBrokenAxis(o)) {
					drawBrokenOverlay(g, o, save);
				}
				else if (clipDataRegion) {
					Shape oldClip = g.getClip();
					Rectangle r = getOverlayDataRegion(o);
					Rectangle r2 = (save == null) ? r : r.intersection(save.getBounds());
					g.setClip(r2);
					if (isSVGSelectionMode()) {
						if (o.isTooltipEnabled()) {
							o.select();
						}
					}
					else {
						o.draw(g);
					}
					g.setClip(oldClip);
				}
				else {
					if (isSVGSelectionMode()) {
						if (o.isTooltipEnabled()) {
							o.select();
						}
					}
					else {
						o.draw(g);
					}
				}
				channel.glPopMatrix();
				o.endDisableAA(channel);
			}
		}
		if (isSVGSelectionMode()) {
			channel.glRenderMode(0);
		}
		// Band backgrounds are drawn with the clip saved before the overlays.
		if (overlayInnerMargins != null) {
			g.setClip(save);
			drawInnerMarginWall(channel, xo1, yo1);
		}
		// inner margin overlays, clipped to the outer region
		for (int i = 0; i < onum; i++) {
			// Inner-margin overlays are drawn over the band backgrounds.
			Overlay o = (Overlay)overlays.get(i);
			if (o.isVisible() && o.isInnerMarginOverlay()) {
				o.beginDisableAA(channel);
				channel.glPushMatrix();
				translateOverlay(o);
				if (isOverlayOnBrokenAxis(o)) {
					drawBrokenOverlay(g, o, save);
				}
				else {
					Shape oldClip = g.getClip();
					Rectangle r = new Rectangle(
							outerRegion.x,
							outerRegion.y,
							outerRegion.width,
							outerRegion.height);
					Rectangle r2 = (save == null) ? r : r.intersection(save.getBounds());
					g.setClip(r2);
					o.draw(g);
					g.setClip(oldClip);
				}
				channel.glPopMatrix();
				o.endDisableAA(channel);
			}
		}
		
		// The VGF rectangular clip ends here.
		if(StatGraph.VGF)
			((VGFGraphics2D)(Object)g).applyRectClip(false);
		// -1 means the clip was on the channel.
		if (channel.getBackbufferId() == -1) {
			channel.resetClip();
		}
		else {
			g.setClip(save);
		}
		// wall line
		if (wall != null) {
			// The wall outline goes over the overlays.
			channel.glPushMatrix();
			channel.glTranslate(xo1, yo1, 0);
			wall.drawOutline(g);
			channel.glPopMatrix();
		}
		// Separators go over the wall outline.
		if (overlayInnerMargins != null) {
			drawInnerMarginSeparator(channel, xo1, yo1);
		}
		// Axes are drawn with text antialiasing from axisDisplayAntialiased.
		if (axesVisible) {
			boolean textAntialiased = channel.glIsEnabled(14);
			if (axisDisplayAntialiased) {
				channel.glEnable(14);
			}
			else {
				channel.glDisable(14);
			}
			//axis background
			for (int i = 0; i < axes.size(); i++) {
				// Backgrounds first: y axes at the outer left or right edge, x axes at the outer
				// bottom or top, or at the perpendicular axis origin.
				AbstractAxis a = (AbstractAxis)axes.get(i);
				if (a.isVisible() && ((VRectAxis)a).getBackground() != null) {
					boolean primary = true;
					if (a instanceof VRectAxis) {
						primary = ((VRectAxis)a).getPrimary();
					}
					channel.glPushMatrix();
					if (a.getDimension() == 2) {
						if (primary) {
							if (origin_px) {
								channel.glTranslate(xi1 + ((VRectAxis)(getAxis((byte)1, true))).getOutputOrigin(), yi1, 0);
							}
							else {
								channel.glTranslate(xo1, yi1, 0);
							}
						}
						else {
							if (origin_sx) {
								channel.glTranslate(xi2 + ((VRectAxis)(getAxis((byte)1, false))).getOutputOrigin(), yi2, 0);
							}
							else {
								channel.glTranslate(xo2, yi2, 0);
							}
						}
					}
					else if (a.getDimension() == 1) {
						if (primary) {
							if (origin_py) {
								channel.glTranslate(xi1, yi1 + ((VRectAxis)(getAxis((byte)2, true))).getOutputOrigin(), 0);
							}
							else {
								channel.glTranslate(xi1, yo1, 0);
							}
						}
						else {
							if (origin_sy) {
								channel.glTranslate(xi2, yi2 + ((VRectAxis)(getAxis((byte)2, false))).getOutputOrigin(), 0);
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
					}
					((VRectAxis)a).drawBackground(g);
					channel.glPopMatrix();
				}
			}
			// axis lines, tick numbers
			for (int i = 0; i < axes.size(); i++) {
				// Thick axis lines are drawn here, and the style's line flag is off during a.draw,
				// then turned back on.
				AbstractAxis a = (AbstractAxis)axes.get(i);
				if (a.isVisible()) {
					// Corners are drawn when the axis line covers its whole offset (coverage 1).
					boolean drawInnerMarginCorner =
						a.getAxisStyle().isAxisLineOn() && ((VRectAxis)a).getAxisLineOffsetCoverage() == 1;
					boolean drawLine = a.getAxisStyle().isAxisLineOn() && a.getAxisStyle().getLineWidth() > 1;
					boolean labelOnly = false;
					boolean primary = true;
					if (a instanceof VRectAxis) {
						primary = ((VRectAxis)a).getPrimary();
					}
					channel.glPushMatrix();
					if (a.getDimension() == 2) {
						if (primary) {
							if (origin_px) {
								channel.glTranslate(xi1 + ((VRectAxis)(getAxis((byte)1, true))).getOutputOrigin(), yi1, 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xo1, yi1, 0);
							}
						}
						else {
							if (origin_sx) {
								channel.glTranslate(xi2 + ((VRectAxis)(getAxis((byte)1, false))).getOutputOrigin(), yi2, 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xo2, yi2, 0);
							}
						}
					}
					else if (a.getDimension() == 1) {
						if (primary) {
							if (origin_py) {
								channel.glTranslate(xi1, yi1 + ((VRectAxis)(getAxis((byte)2, true))).getOutputOrigin(), 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xi1, yo1, 0);
							}
						}
						else {
							if (origin_sy) {
								channel.glTranslate(xi2, yi2 + ((VRectAxis)(getAxis((byte)2, false))).getOutputOrigin(), 0);
								labelOnly = true;
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
					}
					if (drawLine) {
						drawAxisLine(channel, a, labelOnly);
						a.getAxisStyle().setAxisLineOn(false);
					}
					// An axis at an origin draws only labels there; its title is drawn at the
					// outer edge.
					if (labelOnly) {
						((VRectAxis)a).drawLabels(g);
					}
					else {
						a.draw(g);
					}
					if (drawInnerMarginCorner && !labelOnly) {
						drawInnerMarginCorner(channel, a);
					}
					channel.glPopMatrix();
					// A linked overview composite draws after its axis.
					if (((VRectAxis)a).getComposite() != null) {
						((VRectAxis)a).getComposite().draw(g);
					}
					// axis titles
					if (labelOnly) {
						channel.glPushMatrix();
						if (a.getDimension() == 2) {
							if (primary) {
								channel.glTranslate(xo1, yi1, 0);
							}
							else {
								channel.glTranslate(xo2, yi2, 0);
							}
						}
						else if (a.getDimension() == 1) {
							if (primary) {
								channel.glTranslate(xi1, yo1, 0);
							}
							else {
								channel.glTranslate(xi2, yo2, 0);
							}
						}
						((VRectAxis)a).drawTitle(g);
						channel.glPopMatrix();
					}
					if (drawLine) {
						a.getAxisStyle().setAxisLineOn(true);
					}
				}
			}
			if (textAntialiased) {
				channel.glEnable(14);
			}
			else {
				channel.glDisable(14);
			}
		}
		// Broken axes get gap bands, and hash marks when a style is set, over a region one pixel
		// larger than outerRegion.
		if (brokenAxis) {
			drawBrokenAxisBand(g, xo1, yo1 - 1, outerRegion.width + 1, outerRegion.height + 1);
			if(brokenAxisHash!=0){
				drawBrokenAxisHash(g, xo1, yo1 - 1, outerRegion.width + 1, outerRegion.height + 1);
			}
		}
		// Last pass: unclipped parts such as curve labels.
		if (curveLabelsOn) {
			for (int i = 0; i < onum; i++) {
				Overlay o = (Overlay)overlays.get(i);
				if (o.isVisible()) {
					// Overlays on broken axes reconnect their network, since the last connection
					// was made during a single segment map; reference lines skip this pass.
					if (isOverlayOnBrokenAxis(o)) {
						if (o instanceof ReferenceLineOverlay) {
							continue;
						}
						if (o instanceof ScatterOverlay) {
							((ScatterOverlay)o).connectNetwork();
						}
						else if (o instanceof BandOverlay) {
							((BandOverlay)o).connectNetwork();
						}
						else if (o instanceof LineParmOverlay) {
							((LineParmOverlay)o).connectNetwork();
						}
					}
					o.beginDisableAA(channel);
					channel.glPushMatrix();
					translateOverlay(o);
					o.drawNoneClipped(g);
					channel.glPopMatrix();
					o.endDisableAA(channel);
				}
			}
		}
		// Subpixel rendering goes back to the channel's earlier state.
		channel.setSubpixelRendering(subpixel);
	}

	private boolean isSVGSelectionMode() {
		return StatGraph.VGF && StatGraph.SVGSelectionMode;
	}
	private void drawAxisLine(Channel channel, AbstractAxis axis, boolean inside) {
		// The line runs from lineOffset*coverage to dataLength plus endOffset*coverage. Example:
		// lineOffset -10, axis length 420, data length 400, coverage 0.5: endOffset 10, from -5 to
		// 405.
		int lineWidth = axis.getAxisStyle().getLineWidth();
		Color color = axis.getAxisStyle().getAxisLineColor();
		int pattern = axis.getAxisStyle().getLineStipplePattern();
		int factor = axis.getAxisStyle().getLineStippleFactor();
		double axisLength = ((VRectAxis)axis).getVTKAxis().getLength();
		double lineOffset = ((VRectAxis)axis).getVTKAxis().getLineOffset();
		double dataLength = ((VRectAxis)axis).getVTKAxis().getDataLength();
		double offsetCoverage = ((VRectAxis)axis).getAxisLineOffsetCoverage();
		double endOffset = axisLength - dataLength + lineOffset;
		double ext1 = -lineOffset - -lineOffset * offsetCoverage;
		double ext2 = endOffset * offsetCoverage;
		axisLength = -lineOffset + dataLength + ext2;
		// Outside VGF output subpixel rendering is off while drawing, restored after.
		boolean subpixel = channel.isSubpixelRendering();
		if (!StatGraph.VGF) {
			channel.setSubpixelRendering(false);
		}
		// At an origin the line is drawn on the axis position itself.
		if (inside) {
			if (axis.getDimension() == 1) {
				LineSegment.drawLineSegment(
					channel,
					lineOffset + ext1,
					0,
					0,
					axisLength + lineOffset,
					0,
					0,
					color,
					lineWidth,
					pattern,
					factor);
			}
			else {
				LineSegment.drawLineSegment(
					channel,
					0,
					lineOffset + ext1,
					0,
					0,
					axisLength + lineOffset,
					0,
					color,
					lineWidth,
					pattern,
					factor);
			}
		}
		else {
			if (axis.getDimension() == 1) {
				if (((VRectAxis)axis).getPrimary()) {
					// Thick lines are offset toward the plot: (w-1)/2 for primary x and secondary
					// y, w/2 for the others; width 4 gives 1 and 2.
					int offset = (lineWidth - 1) / 2;
					LineSegment.drawLineSegment(
						channel,
						lineOffset + ext1,
						offset,
						0,
						axisLength + lineOffset,
						offset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
				else {
					int offset = lineWidth / 2;
					LineSegment.drawLineSegment(
						channel,
						lineOffset + ext1,
						-offset,
						0,
						axisLength + lineOffset,
						-offset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
				// dimension: 2
			}
			else {
				if (((VRectAxis)axis).getPrimary()) {
					int offset = lineWidth / 2;
					LineSegment.drawLineSegment(
						channel,
						offset,
						lineOffset + ext1,
						0,
						offset,
						axisLength + lineOffset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
				else {
					int offset = (lineWidth - 1) / 2;
					LineSegment.drawLineSegment(
						channel,
						-offset,
						lineOffset + ext1,
						0,
						-offset,
						axisLength + lineOffset,
						0,
						color,
						lineWidth,
						pattern,
						factor);
				}
			}
		}
		channel.setSubpixelRendering(subpixel);
	}
	private void drawInnerMarginWall(Channel channel, int xo1, int yo1) {
		boolean subpixel = channel.isSubpixelRendering();
		if (!StatGraph.VGF) {
			channel.setSubpixelRendering(false);
		}
		// Opaque groups are filled with their background, or the wall fill color, from start to
		// end less one pixel; alignment 1 top, 2 bottom, 3 left, 4 right, with y up.
		for (int i = 0; i < overlayInnerMargins.size(); i++) {
			OverlayInnerMargin oim = (OverlayInnerMargin)overlayInnerMargins.get(i);
			if (oim.isOpaque()) {
				channel.glPushMatrix();
				channel.glPolygonMode(3);
				channel.glColor((oim.getBackground() == null) ? wall.getFillStyle().getColor() : oim.getBackground());
				double start = oim.getStartPosition();
				double end = oim.getEndPosition();
				// Example: start 0 and end 30 give a band 29 pixels deep.
				double size = end - start - 1;
				switch (oim.getAlignment()) {
					case 1 :
						channel.glTranslate(xo1 + innerMarginBorder.left, yo1 + outerRegion.height - end + 1, 0);
						channel.glRect(0, 0, outerRegion.width - innerMarginBorder.left - innerMarginBorder.right, size);
						break;
					case 2 :
						channel.glTranslate(xo1 + innerMarginBorder.left, yo1 + start, 0);
						channel.glRect(0, 0, outerRegion.width - innerMarginBorder.left - innerMarginBorder.right, size);
						break;
					case 3 :
						channel.glTranslate(xo1 + start, yo1 + innerMarginBorder.bottom, 0);
						channel.glRect(0, 0, size, outerRegion.height - innerMarginBorder.top - innerMarginBorder.bottom);
						break;
					case 4 :
						channel.glTranslate(xo1 + outerRegion.width - end + 1, yo1 + innerMarginBorder.bottom, 0);
						channel.glRect(0, 0, size, outerRegion.height - innerMarginBorder.top - innerMarginBorder.bottom);
						break;
				}
				channel.glPopMatrix();
			}
		}
		channel.setSubpixelRendering(subpixel);
	}



	
	private void drawInnerMarginSeparator(Channel channel, int xo1, int yo1)
	{
		boolean subpixel = channel.isSubpixelRendering();
		if(!StatGraph.VGF)
		{
			channel.setSubpixelRendering(false);
		}
		channel.glPushMatrix();
		channel.glTranslate(xo1, yo1, 0.);
		for(int i=0; i < overlayInnerMargins.size(); i++)
		{
			OverlayInnerMargin oim = (OverlayInnerMargin)overlayInnerMargins.get(i);
			
			// Groups with a separator get a line at their end position, inset by the border and
			// the axis offsets on that side.
			if(oim.isSeparatorOn())
			{
				
				Color color = oim.getSeparatorAttrs().getColor();
				double lw = oim.getSeparatorAttrs().getWidth();
				int stipplePat = oim.getSeparatorAttrs().getStipplePattern();
				int stippleFac = oim.getSeparatorAttrs().getStippleFactor();
				
				double end = oim.getEndPosition();
				
				double[] offset = new double[2];
				// Top bands use the secondary x axis, bottom the primary x, left the primary y and
				// right the secondary y.
				switch(oim.getAlignment())
				{
					case 1: // draw a line along the x-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 1,false));
						LineSegment.drawLineSegment(channel, 
						  innerMarginBorder.left + offset[0], 
						  outerRegion.height - end, 
						  0, 
						  outerRegion.width - innerMarginBorder.right - offset[1], 
						  outerRegion.height - end, 
						  0,
						   color, lw, stipplePat, stippleFac);
						break;
					case 2: // draw a line along the x-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 1,true));
						LineSegment.drawLineSegment(channel, 
									  innerMarginBorder.left + offset[0], 
									  end, 
									  0, 
									  outerRegion.width - innerMarginBorder.right - offset[1], 
									  end, 
									  0,
									   color, lw, stipplePat, stippleFac);
							break;
					case 3: //draw a line along the y-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 2,true));
						LineSegment.drawLineSegment(channel, 

									  end, 
									  innerMarginBorder.bottom + offset[0], 
									  0,
									  end, 
									  outerRegion.height - innerMarginBorder.top - offset[1], 
									  0, 
									   color, lw, stipplePat, stippleFac);
								break;
					case 4: //draw a line along the y-axis
						offset = getSeparatorOffsets(	//set the alignment of the ends of the separator
								(VRectAxis)getAxis((byte) 2,false));
						LineSegment.drawLineSegment(channel, 

								  	outerRegion.width - end, 
									innerMarginBorder.bottom + offset[0], 
									0,
									outerRegion.width - end,
									outerRegion.height - innerMarginBorder.top - offset[1], 
									0,
									color, lw, stipplePat, stippleFac);
							break;
				}
			}
		}
		channel.glPopMatrix();
		channel.setSubpixelRendering(subpixel);
		
	}
	
	/**
	 * helper method to calculate the offset for the start and end of the separator line so they will line up nicely 
	 * at the axis line 
	 * @param axis the axis the separator is aligned with, may be null
	 * @return the start and end offsets
	 */
	private double[] getSeparatorOffsets(VRectAxis axis)
	{
		// Without an axis no inset is applied.
		if(axis == null)
		{
			return new double[]{0,0};
		}
		double axisLength = axis.getVTKAxis().getLength();
		// lineOffset is negated here, unlike in drawAxisLine.
		double lineOffset = -axis.getVTKAxis().getLineOffset();
		double dataLength = axis.getVTKAxis().getDataLength();
		double offsetCoverage = axis.getAxisLineOffsetCoverage();
		double endOffset = (axisLength - dataLength - lineOffset);
		
		// Insets are the offsets times (1 - coverage): coverage 1 gives zero, coverage 0 the full
		// offsets.
		double ext1 = (lineOffset - lineOffset*offsetCoverage);
		double ext2 = endOffset - endOffset*offsetCoverage;
		
		double[] ext = {ext1, ext2};
		return ext;
	}
	/**
	 * Draw the inner margin corners based on the location of the outside most axis.
	 * @param channel the channel to draw on
	 * @param axis the axis whose line style is used
	 */
	private void drawInnerMarginCorner(Channel channel, AbstractAxis axis) {
		int lineWidth = axis.getAxisStyle().getLineWidth();
		Color color = axis.getAxisStyle().getAxisLineColor();
		int pattern = axis.getAxisStyle().getLineStipplePattern();
		int factor = axis.getAxisStyle().getLineStippleFactor();
		
		double axisLength = ((VRectAxis) axis).getVTKAxis().getLength();
		double lineOffset = ((VRectAxis) axis).getVTKAxis().getLineOffset();

		boolean subpixel = channel.isSubpixelRendering();
		if(!StatGraph.VGF)
		{
			channel.setSubpixelRendering(false);
		}
		// Extends the axis line across non-zero overlay margins at both ends, with the half-width
		// offsets of drawAxisLine.
		if (axis.getDimension() == 1) {

			if (((VRectAxis) axis).getPrimary()) { //bottom axis
				int offset = (lineWidth - 1) / 2;
				
				//draw the bottom margin corners
				if (overlayMargin.left != 0) {
					LineSegment.drawLineSegment(channel,
					   	(lineOffset + 1),
						offset,
						0,
						(lineOffset - overlayMargin.left),
						offset,
						0, color, lineWidth, pattern, factor);
				}
				if (overlayMargin.right != 0) {
					LineSegment.drawLineSegment(channel,
							(axisLength + lineOffset + overlayMargin.right),
							offset,
							0,
							(axisLength + lineOffset - 1),
							offset,
							0, color, lineWidth, pattern, factor);
				}

			} else {
				//top axis
				int offset = (lineWidth) / 2;

				//draw the top margin corners
				if (overlayMargin.left != 0) {
					LineSegment.drawLineSegment(channel,
					    (lineOffset + 1),
						 - offset,
						0,
						(lineOffset - overlayMargin.left),
						 - offset,
						0,
						 color, lineWidth, pattern, factor);
				}
				if (overlayMargin.right != 0) {
					LineSegment.drawLineSegment(channel,
								(axisLength + lineOffset + overlayMargin.right),
								 - offset,
								0,
								(axisLength + lineOffset - 1),
								 -offset,
								0,
								 color, lineWidth, pattern, factor);
					}
			}
		} else { //y axis
			if (((VRectAxis) axis).getPrimary()) {    
				int offset = (lineWidth) / 2;

				//draw the left margin corners
				if (overlayMargin.bottom != 0) {
					LineSegment.drawLineSegment(channel,
							offset,
							(lineOffset + 1),
							0,
							offset,
							(lineOffset - overlayMargin.bottom),
							0,
							color, lineWidth, pattern, factor);
				}

				if (overlayMargin.top != 0) {
					LineSegment.drawLineSegment(channel,
							offset,
							(axisLength + lineOffset + overlayMargin.top),
							0,
							offset,
							(axisLength + lineOffset - 1),
							0, color, lineWidth, pattern, factor);
				}

			} else { //another axis on the right side
				int offset = (lineWidth - 1) / 2;
				if (overlayMargin.bottom != 0) {
					LineSegment.drawLineSegment(channel,
							- offset,
							(lineOffset + 1),
							0,
							- offset,
							(lineOffset - overlayMargin.bottom),
							0,
							 color, lineWidth, pattern, factor);
				}
				if (overlayMargin.top != 0)        //top margin corners
				{
					LineSegment.drawLineSegment(channel,
							- offset,
							(axisLength + lineOffset + overlayMargin.top),
							0,
							- offset,
							(axisLength + lineOffset - 1),
							0,
							 color, lineWidth, pattern, factor);
				}
			}
		}
		channel.setSubpixelRendering(subpixel);
	}

	private void translateOverlay(Overlay o) {
		// Chooses the origin by the overlay's axes: the x of innerRegion for a primary x axis,
		// else innerRegion2; y likewise.
		int xi = innerRegion.x;
		int yi = ymax - (innerRegion.y + innerRegion.height);

		int xi2 = innerRegion2.x;
		int yi2 = ymax - (innerRegion2.y + innerRegion2.height);

		// The overlay must be connected on both dimensions.
		boolean pxa = ((VRectAxis) getAxis(o, (byte) 1)).getPrimary();
		boolean pya = ((VRectAxis) getAxis(o, (byte) 2)).getPrimary();

		if (pxa && pya) {
			channel.glTranslate(xi, yi, 0.0);
		} else if (pxa && !pya) {
			channel.glTranslate(xi, yi2, 0.0);
		} else if (!pxa && pya) {
			channel.glTranslate(xi2, yi, 0.0);
		} else {
			channel.glTranslate(xi2, yi2, 0.0);
		}
	}

	private Rectangle getOverlayDataRegion(Overlay o) {
		Rectangle r;
		// Pairs the primary or secondary x span with the primary or secondary y span.
		boolean px = ((VRectAxis) getAxis(o, (byte) 1)).getPrimary();
		boolean py = ((VRectAxis) getAxis(o, (byte) 2)).getPrimary();

		if (px && py) {
			r = new Rectangle(innerRegion.x, innerRegion.y, innerRegion.width, innerRegion.height);
		} else if (px && !py) {
			r = new Rectangle(innerRegion.x, innerRegion2.y, innerRegion.width, innerRegion2.height);
		} else if (!px && py) {
			r = new Rectangle(innerRegion2.x, innerRegion.y, innerRegion2.width, innerRegion.height);
		} else {
			r = new Rectangle(innerRegion2.x, innerRegion2.y, innerRegion2.width, innerRegion2.height);
		}

		//expand region by 1 unless it is a range attr map view overlay
		if (!(o instanceof RangeAttrMapViewOverlay)) {
			r.x = r.x - 1;
			r.y = r.y - 1;
			r.width = r.width + 2;
			r.height = r.height + 2;
		}

		return r;
	}

	private void setClip(Graphics g) {
		// outerRegion intersected with the current clip goes to the channel when there is no back
		// buffer (-1), else to g.
		Rectangle r = new Rectangle(outerRegion.x,
			outerRegion.y,
			outerRegion.width,
			outerRegion.height);

		Rectangle r2 = (g.getClipBounds() == null) ? r : r.intersection(g.getClipBounds());
		if (channel.getBackbufferId() == -1)
		{
			channel.setClip(r2);
		} else {
			g.setClip(r2);
		}
	}
	
	private boolean isOverlayOnBrokenAxis(Overlay o)
	{
		// Either axis being broken is enough.
		VRectAxis ax = (VRectAxis) getAxis(o, (byte) 1);
		VRectAxis ay = (VRectAxis) getAxis(o, (byte) 2);
		if(ax.isBrokenAxis() || ay.isBrokenAxis())
		{
			return true;
		}
		return false;
	}
	
	private void drawBrokenOverlay(Graphics g, Overlay o, Shape originalClip)
	{
		// Draws once per segment of a broken y axis, then of a broken x axis, each clipped to that
		// segment's part of outerRegion with the encoder using that segment's map.
		Shape oldClip = g.getClip();
		VRectAxis ax = (VRectAxis) getAxis(o, (byte) 1); //partitioned x-axis
		VRectAxis ay = (VRectAxis) getAxis(o, (byte) 2); //partitioned y-axis

		//walk along the y-axis and draw the overlay for each segment
		if(ay.isBrokenAxis())
		{
			// The encoder's full value map is saved and restored after the loop.
			BrokenPositionEncoder bpe = (BrokenPositionEncoder)ay.getEncoder((byte) 2); 
			ValueMap map = bpe.getValueMap();
			ContinuousRangeToNumericMap[] maps = bpe.getRangeOutputMaps();
			// Two points give straight clip edges when a hash style is set.
			int np = (brokenAxisHash == 0) ? MAX_CURVE_POINTS : 2;
			double xps[] = new double[np];
			double yps[] = new double[np];
			// Clips reach past each map's end by the reserved offset plus half the gap, so
			// neighbours meet in the gap's middle.
			int off = (int)(BrokenPositionEncoder.RESERVED_OFFSET + 0.5*BrokenPositionEncoder.BROKEN_GAP);
			double[] d = new double[3], s1 = new double[3], s2 = new double[3];
			for(int i = 0; i < maps.length; i++)
			{

				//set the clip for this overlay
				double y = 0.0, ht = 0.0;
				boolean curveB = true;
				boolean curveT = true;
				d[2] = 0.0;
				d[0] = 0.0;
				Shape newClip;
				// One segment uses the whole outer region; otherwise edges come from projecting
				// output positions through the channel matrix.
				if(maps.length == 1)
				{
					y = (double)outerRegion.y;
					ht =(double)outerRegion.height;
					curveB = curveT = false;
				}
				else if ( i == 0)  //top line
				{
					// Segment 0 has only its top edge wavy.
					d[1] = maps[i].getOutputMax() + off;
					channel.gluProject(d, s1);
					y = s1[1];
					ht = (outerRegion.y + outerRegion.height) - y;
					curveB = false;
				}
				else if (i == maps.length - 1)  //bottom line
				{
					// The last segment has only its bottom edge wavy.
					d[1] = maps[i].getOutputMin() - off;
					channel.gluProject(d, s2);
					y = outerRegion.y;
					ht = s2[1] - y;
					curveT = false;
				}
				else   //middle sections
				{
					
					// Middle segments project both ends.
					d[1] = maps[i].getOutputMax() + off;
					channel.gluProject(d, s1);
					d[1] = maps[i].getOutputMin() - off;
					channel.gluProject(d, s2);
					y = s1[1];
					ht = s2[1] - s1[1];
				}
	
				
				// Both edges wavy: along one curve, down the right side, back along the other
				// curve.
				if(curveT && curveB) //draw mid
				{
					int nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y,xps,yps,true,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(outerRegion.x, y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x + outerRegion.width, y);
					path.lineTo(outerRegion.x + outerRegion.width, y + ht);
					nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y + ht,xps,yps,true,true);
					for(int ii = nPoints - 1; ii >= 0; ii--) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x, y + ht);
					newClip = path;

				}
				else if(curveB) // bottom curve
				{
					
					int nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y + ht,xps,yps,true,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(outerRegion.x, y + ht);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x + outerRegion.width, y + ht);
					path.lineTo(outerRegion.x + outerRegion.width, y);
					path.lineTo(outerRegion.x, y);
					newClip = path;
					
				}
				else if(curveT) // top curve
				{
					int nPoints = getCurvePoints(outerRegion.x, outerRegion.x + outerRegion.width,y,xps,yps,true,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(outerRegion.x, y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(outerRegion.x + outerRegion.width, y);
					path.lineTo(outerRegion.x + outerRegion.width, y + ht);
					path.lineTo(outerRegion.x, y + ht);
					newClip = path;
					
				}
				else   // no curves
				{
					// Single segments use a plain rectangle.
					newClip = new Rectangle2D.Double((double)outerRegion.x, y, (double)outerRegion.width,ht);
				}	
				g.setClip(newClip);
				
				//change the value map view
				bpe.setValueMap(maps[i]);			
				// The encoder maps through this segment only, and reconnect makes the overlay pick
				// it up.
				bpe.setUpdateNeeded(false);
				o.reconnect();
				
				//call draw overlay with setting
				if(isSVGSelectionMode())
				{
					if(o.isTooltipEnabled())
					{
						o.select();
					}
				}
				else
				{
					o.draw(g);		
				}
				// Reference lines and bars draw unclipped parts per segment with the saved clip.
				if((o instanceof ReferenceLineOverlay || o instanceof BarOverlay) && curveLabelsOn)
				{
					g.setClip(originalClip);
					o.drawNoneClipped(g);
				}
				
				
			}
			//reset maps/data change
			bpe.setValueMap(map);
			// Updates are turned back on after the full map is restored.
			bpe.setUpdateNeeded(true);
			
			
		}
		
		//walk along the x-axis and draw the overlay for each segment
		if(ax.isBrokenAxis())
		{
			// The x axis is walked the same way, with left and right edges.
			BrokenPositionEncoder bpe = (BrokenPositionEncoder) ax.getEncoder((byte) 1); 
			ValueMap map = bpe.getValueMap();
			ContinuousRangeToNumericMap[] maps = bpe.getRangeOutputMaps();
			int np = (brokenAxisHash == 0) ? MAX_CURVE_POINTS : 2;
			double xps[] = new double[np];
			double yps[] = new double[np];
			int off = (int)(BrokenPositionEncoder.RESERVED_OFFSET + 0.5*BrokenPositionEncoder.BROKEN_GAP);
			double[] d = new double[3], s1 = new double[3], s2 = new double[3];
			for(int i = 0; i < maps.length; i++)
			{
				//set the clip for this overlay
				double x = 0.0, wt = 0.0;
				boolean curveR = true;
				boolean curveL = true;
				d[1] = 0.0;
				d[2] = 0.0;
				Shape newClip;
				if(maps.length == 1)
				{
					x = (double)outerRegion.x;
					wt =(double)outerRegion.width;
					curveL = curveR = false;
				}
				else if ( i == 0)  //right line
				{
					// Segment 0 spans from the left edge to its projected end, with only its right
					// edge wavy.
					d[0] = maps[i].getOutputMax() + off;
					channel.gluProject(d, s2);
					x = outerRegion.x;
					wt = s2[0] - x;
					curveL = false;
	
				}
				else if (i == maps.length - 1)  //left line
				{
					// The last segment spans from its projected start to the right edge.
					d[0] = maps[i].getOutputMin() - off;
					channel.gluProject(d, s1);
					x = s1[0];
					wt = (outerRegion.x + outerRegion.width) - x;
					curveR = false;
	
				}
				else   //middle sections
				{
	
					// Middle segments project both ends.
					d[0] = maps[i].getOutputMin() - off;
					channel.gluProject(d, s1);
					d[0] = maps[i].getOutputMax() + off;
					channel.gluProject(d, s2);
					x = s1[0];
					wt = s2[0] - s1[0];
				}	
	
				
				// Both edges wavy: down the left curve, across, back up the right curve.
				if(curveL && curveR) //draw mid
				{
					int nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x,xps,yps,false,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(x, outerRegion.y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x, outerRegion.y + outerRegion.height);
					path.lineTo(x + wt, outerRegion.y + outerRegion.height);
					nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x + wt,xps,yps,false,true);
					for(int ii = nPoints - 1; ii >= 0; ii--) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x + wt, outerRegion.y);
					
					newClip = path;
				}
				else if(curveR) // right curve
				{
					
					int nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x + wt,xps,yps,false,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(x + wt, outerRegion.y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x + wt, outerRegion.y + outerRegion.height);
					path.lineTo(x, outerRegion.y + outerRegion.height);
					path.lineTo(x, outerRegion.y);
					newClip = path;
				}
				else if(curveL) // left curve
				{
					int nPoints = getCurvePoints(outerRegion.y, outerRegion.y + outerRegion.height,x,xps,yps,false,true);
					GeneralPath path = new GeneralPath();
					path.moveTo(x, outerRegion.y);
					for(int ii = 0; ii < nPoints; ii++) path.lineTo(xps[ii],yps[ii]);
					path.lineTo(x, outerRegion.y + outerRegion.height);
					path.lineTo(x + wt, outerRegion.y + outerRegion.height);
					path.lineTo(x + wt, outerRegion.y);
					newClip = path;
				}
				else   // no curves
				{
					newClip = new Rectangle2D.Double(x, (double)outerRegion.y, wt,(double)outerRegion.height);
				}	
				// Each segment draws under its own clip.
				g.setClip(newClip);
				//change the value map view		
				bpe.setValueMap(maps[i]);	
				bpe.setUpdateNeeded(false);
				o.reconnect();

				//call draw overlay with setting
				if(isSVGSelectionMode())
				{
					if(o.isTooltipEnabled())
					{
						o.select();
					}
				}
				else
				{
					o.draw(g);		
				}
				if((o instanceof ReferenceLineOverlay || o instanceof BarOverlay) && curveLabelsOn)
				{
					g.setClip(originalClip);
					o.drawNoneClipped(g);
				}
				
			}
			//reset maps/data change
			bpe.setValueMap(map);
			bpe.setUpdateNeeded(true);
			
			
		}
		//reset the clip
		g.setClip(oldClip);

	}


        
    // draws the gap bands and their edge curves for every broken axis
    private void drawBrokenAxisBand( Graphics g, double xo, double yo, double width, double height )
    {
        // Edge lines are at least one pixel and grow with the data DPI factor, using line style 1.
        int edgeWidth = (int) Math.ceil( StatGraph.dataDPIScaleFactor );
        int edgePattern = SASLinePatterns.getStipplePattern(1);
        int edgeFactor = SASLinePatterns.getStippleFactor(1);
        // Two points give straight edges when a hash style is set.
        int nPoints = brokenAxisHash == 0 ? MAX_CURVE_POINTS : 2;
        for(int i=0;i<axes.size();i++)
        {
            VRectAxis a = (VRectAxis) axes.get(i);
            // For each gap a band of the gap color is drawn between the end curve of one segment
            // and the start curve of the next, with edge lines unless hashes are drawn.
            if(a.isBrokenAxis())
            {
                channel.glPushMatrix();
                Color edgeColor = a.getAxisStyle().getAxisLineColor();
                ContinuousRangeToNumericMap[] segmentMaps = ((BrokenPositionEncoder)a.getEncoder(a.getDimension())).getRangeOutputMaps();
                // Positions shift by the axis start offset to measure from the outer edge.
                double startOffset = -a.getStartOffset();
                if(a.getDimension() == 2)
                {
                    double off;
                    // Bands start above the bottom band border.
                    if (innerMarginBorder != null) {
                        channel.glTranslate( xo, yo + innerMarginBorder.bottom, 0 );
                    } else {
                        channel.glTranslate( xo, yo, 0 );
                    }
                    
                    // allocate storage for top and bottom outline curves
                    double xpsB[] = new double[nPoints];
                    // The curve arrays are reused for every gap.
                    double ypsB[] = new double[nPoints];
                    double xpsT[] = new double[nPoints];
                    double ypsT[] = new double[nPoints];
                    int nPointsB = 0;
                    int nPointsT = 0;
                    
                    // draw in stratigraphic order
                    off = BrokenPositionEncoder.RESERVED_OFFSET;
                    // The top curve of segment ii pairs with the bottom curve of segment ii+1;
                    // segment 0 has no bottom curve and the last no top curve.
                    for(int ii=0;ii<segmentMaps.length;ii++)
                    {
                        // draw a broken axis band with curves on the inside edges (except on the outer ends where there is no break)
                        double y1 = segmentMaps[ii].getOutputMin() - startOffset - off;
                        // Ends reach past the segment by the reserved offset into the gap.
                        double y2 = segmentMaps[ii].getOutputMax() - startOffset + off;
                        boolean curveB = true;
                        boolean curveT = true;
                        if(ii == 0)
                            curveB = false;
                        else if(ii == segmentMaps.length-1)
                            curveT = false;
                        if(curveB)
                        {
                            // render the bottom edge of a segment
                            nPointsB = getCurvePoints( 0, width, y1, xpsB, ypsB, true, false );
                            
                            // paint the gap color then stroke a couple crisp edges 
                            boolean subpixel = channel.isSubpixelRendering();
                            channel.setSubpixelRendering( true );
                                 
                                // The band fills between the two curves with the gap color.
                                PolylineSegment.drawPolylineBand( channel,xpsB,ypsB, nPointsB,xpsT,ypsT,nPointsT, brokenGapColor );
                                
                                // Edge lines are drawn only when no hash style is set.
                                if(  brokenAxisHash == 0 ) 
                                {
                                    PolylineSegment.drawPolylineSegment( channel,xpsB,ypsB, nPointsB, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                    PolylineSegment.drawPolylineSegment( channel,xpsT,ypsT, nPointsT, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                }
                            channel.setSubpixelRendering( subpixel );
                        }
                        // Kept for the next segment's band.
                        if(curveT)
                            nPointsT = getCurvePoints( 0, width, y2, xpsT, ypsT, true, false );
                    }
                }
                else if(a.getDimension() == 1)
                {
                    double off;
                    if (innerMarginBorder != null) {
                        channel.glTranslate( xo + innerMarginBorder.left, yo, 0 );
                    } else {
                        channel.glTranslate( xo, yo, 0 );
                    }
                    
                    // allocate storage for left and right outline curves
                    double xpsL[] = new double[nPoints];
                    double ypsL[] = new double[nPoints];
                    double xpsR[] = new double[nPoints];
                    double ypsR[] = new double[nPoints];
                    int nPointsL = 0;
                    int nPointsR = 0;
                    
                    // draw in stratigraphic order
                    off = BrokenPositionEncoder.RESERVED_OFFSET;
                    // X axes use left and right curves the same way.
                    for(int ii=0;ii<segmentMaps.length;ii++)
                    {
                        // draw a broken axis band with curves on the inside edges (except on the outer ends where there is no break)
                        double x1 = segmentMaps[ii].getOutputMin() - startOffset - off;
                        double x2 = segmentMaps[ii].getOutputMax() - startOffset + off;
                        boolean curveR = true;
                        boolean curveL = true;
                        if(ii == 0)
                            curveL = false;
                        else if(ii == segmentMaps.length-1)
                            curveR = false;
                        if(curveL)
                        {
                            // render the left edge of a segment
                            nPointsL = getCurvePoints( 0, height, x1, xpsL, ypsL, false, false );
                            
                            // paint the gap color then stroke a couple crisp edges 
                            boolean subpixel = channel.isSubpixelRendering();
                            channel.setSubpixelRendering( true );
                                // The first points are moved down one pixel for the band and
                                // restored.
                                ypsL[0]-=1;
                                ypsR[0]-=1;
                                PolylineSegment.drawPolylineBand( channel,xpsL,ypsL, nPointsL,xpsR,ypsR,nPointsR, brokenGapColor );
                                ypsL[0]+=1;
                                ypsR[0]+=1;
                                if( brokenAxisHash == 0 )
                                {
                                    PolylineSegment.drawPolylineSegment( channel,xpsL,ypsL, nPointsL, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                    PolylineSegment.drawPolylineSegment( channel,xpsR,ypsR, nPointsR, edgeColor, edgeWidth, edgePattern, edgeFactor );
                                }
                            channel.setSubpixelRendering( subpixel );
                        }
                        if(curveR)
                            nPointsR = getCurvePoints( 0, height, x2, xpsR, ypsR, false, false );
                    }
                }
                channel.glPopMatrix();
            }
        }
    }
    
    /**
     * @return  the primary color and the secondary color of the axis and its mirror.
     */
    private Color[] getHashColors( ArrayList axes, VRectAxis theAxis) 
    {
        // Color at index 0 is for the primary side, index 1 for the secondary; null means that
        // side draws no hash.
        Color edgeColor = null;
        Color secondaryEdgeColor = null;
        VRectAxis mirrorAxis = getMirror(axes, theAxis);

        // A primary axis uses its own line color, else the wall edge; the partner side uses the
        // mirror axis, else the wall edge.
        if( theAxis.getPrimary() ) 
        {
            if (theAxis.getAxisStyle().isAxisLineOn()) 
            {
                edgeColor = theAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                edgeColor = wall.getEdgeStyle().getColor();
            }
            if ( mirrorAxis != null && mirrorAxis.getAxisStyle().isAxisLineOn()) 
            {
                secondaryEdgeColor = mirrorAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                secondaryEdgeColor = wall.getEdgeStyle().getColor();
            }
        } 
        else 
        {
            // For a secondary axis the two roles swap.
            if (theAxis.getAxisStyle().isAxisLineOn()) 
            {
                secondaryEdgeColor = theAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                secondaryEdgeColor = wall.getEdgeStyle().getColor();
            }
            if (mirrorAxis != null && mirrorAxis.getAxisStyle().isAxisLineOn()) 
            {
                edgeColor = mirrorAxis.getAxisStyle().getAxisLineColor();
            } 
            else if (wall.isEdgeOn()) 
            {
                edgeColor = wall.getEdgeStyle().getColor();
            }
        }

        return new Color[]{edgeColor,secondaryEdgeColor};
    }

    private VRectAxis getMirror(ArrayList axes, VRectAxis theAxis) 
    {
        // Searches for the axis that names theAxis as its mirror.
        for (int i = 0; i < axes.size(); i++) 
        {
            VRectAxis a = ((VRectAxis) axes.get(i));
            if (a.getMirrorAxis() == theAxis) 
            {
                return a;
            }
        }
        return null;
    }



   // Draws the hash marks on the edges of broken axes, one set per broken axis.
   private void drawBrokenAxisHash(Graphics g, double xo, double yo, double width, double height) {
      // Style 0 has no hash marks.
      if (this.brokenAxisHash == 0) {
         return;
      }

      // Thickness and pattern match the band edges.
      int hashThickness = (int)Math.ceil(StatGraph.dataDPIScaleFactor);
      int hashPattern = SASLinePatterns.getStipplePattern(1);
      int hashFactor = SASLinePatterns.getStippleFactor(1);

      // Hash half size is the broken gap rounded up.
      double halfHash = getHalfHash();
      for(int m = 0; m < this.axes.size(); ++m) {
         VRectAxis ax = (VRectAxis)this.axes.get(m);

         if (ax.isBrokenAxis()) {
            this.channel.glPushMatrix();
            // Colors per side come from the axis or its mirror.
            Color[] hashColors = this.getHashColors(this.axes, ax);

            ContinuousRangeToNumericMap[] segmentMaps = ((BrokenPositionEncoder)ax.getEncoder(ax.getDimension())).getRangeOutputMaps();
            // Positions shift by the start offset like the bands.
            double startOffset = -ax.getStartOffset();

            // Y axes place hashes on the left (x 0) and right (x width) edges.
            if (ax.getDimension() == 2) {
               if (this.innerMarginBorder != null) {
                  this.channel.glTranslate(xo, yo + this.innerMarginBorder.bottom, 0);
               }
               else {
                  this.channel.glTranslate(xo, yo, 0.0);
               }

               double offset = BrokenPositionEncoder.RESERVED_OFFSET;
               // The bottom of segment 0 and the top of the last get no hash.
               for(int s = 0; s < segmentMaps.length; ++s) {
                  double bmin = segmentMaps[s].getOutputMin() - startOffset - offset;
                  double bmax = segmentMaps[s].getOutputMax() - startOffset + offset;
                  boolean drawBegin = true;
                  boolean drawEnd = true;
                  if (s == 0) {
                     drawBegin = false;
                  } 
                  else if (s == segmentMaps.length-1) {
                     drawEnd = false;
                  }

                  // Style 1 draws straight ticks, 2 and 3 slanted ticks, 4 small wave curves, 5 to
                  // 7 angled strokes reaching half the gap.
                  switch (this.brokenAxisHash) {
                     case 1:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -halfHash, bmin, 0, halfHash, bmin, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-halfHash, bmin, 0, width+halfHash, bmin, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -halfHash, bmax, 0, halfHash, bmax, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-halfHash, bmax, 0, width+halfHash, bmax, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 2:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmin-0.5*halfHash, 0, 0.866*halfHash, bmin+0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmin-0.5*halfHash, 0, width+0.866*halfHash-1, bmin+0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmax-0.5*halfHash, 0, 0.866*halfHash, bmax+0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmax-0.5*halfHash, 0, width+0.866*halfHash-1, bmax+0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 3:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmin+0.5*halfHash, 0, 0.866*halfHash, bmin-0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmin+0.5*halfHash, 0, width+0.866*halfHash-1, bmin-0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, -0.866*halfHash, bmax+0.5*halfHash, 0, 0.866*halfHash, bmax-0.5*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width-0.866*halfHash, bmax+0.5*halfHash, 0, width+0.866*halfHash-1, bmax-0.5*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     // U-shaped curves, drawn as polylines
                     case 4:
                     {
                        int nCurvePoints = MAX_CURVE_POINTS / 2;
                        double[] xps = new double[nCurvePoints];
                        double[] yps = new double[nCurvePoints];
                        int nPoints = 0;
                        offset = BrokenPositionEncoder.RESERVED_OFFSET;
                        // Style 4 halves the static RESERVED_OFFSET, used as wave amplitude, and
                        // puts it back after both ends.
                        BrokenPositionEncoder.RESERVED_OFFSET = offset / 2;
                        if (drawBegin) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmin, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, width-halfHash, width+halfHash, bmin, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        if (drawEnd) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmax, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, width-halfHash, width+halfHash, bmax, nCurvePoints, xps, yps, true, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        BrokenPositionEncoder.RESERVED_OFFSET = offset;
                     }
                        break;
                     case 5:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, 0, bmin, 0, -0.707*halfHash, bmin-0.25*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, -0.707*halfHash, bmin-0.25*halfHash, 0, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width, bmin, 0, width-0.707*halfHash, bmin-0.25*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, width-0.707*halfHash, bmin-0.25*halfHash, 0, width, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, 0, bmax, 0, 0.707*halfHash, bmax+0.25*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, 0.707*halfHash, bmax+0.25*halfHash, 0, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, width, bmax, 0, width+0.707*halfHash, bmax+0.25*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, width+0.707*halfHash, bmax+0.25*halfHash, 0, width, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 6:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                               LineSegment.drawLineSegment(channel, 0, bmin, 0, 0.707*halfHash, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmin, 0, width-0.707*halfHash, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                               LineSegment.drawLineSegment(channel, 0, bmax, 0, 0.707*halfHash, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmax, 0, width-0.707*halfHash, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 7:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                               LineSegment.drawLineSegment(channel, 0, bmin, 0, 0.707*halfHash, bmin, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, 0.707*halfHash, bmin, 0, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmin, 0, width+0.707*halfHash, bmin, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, width+0.707*halfHash, bmin, 0, width, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                               LineSegment.drawLineSegment(channel, 0, bmax, 0, -0.707*halfHash, bmax, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, -0.707*halfHash, bmax, 0, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                               LineSegment.drawLineSegment(channel, width, bmax, 0, width-0.707*halfHash, bmax, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                               LineSegment.drawLineSegment(channel, width-0.707*halfHash, bmax, 0, width, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                  }
               }
            }
            else if (ax.getDimension() == 1) {
               // X axes place hashes on the bottom (y 0) and top (y height) edges.
               if (this.innerMarginBorder != null) {
                  this.channel.glTranslate(xo + this.innerMarginBorder.left, yo, 0);
               }
               else {
                  this.channel.glTranslate(xo, yo, 0.0);
               }

               double offset = BrokenPositionEncoder.RESERVED_OFFSET;
               // Ends per segment as for y axes.
               for(int s = 0; s < segmentMaps.length; ++s) {
                  double bmin = segmentMaps[s].getOutputMin() - startOffset - offset;
                  double bmax = segmentMaps[s].getOutputMax() - startOffset + offset;
                  boolean drawBegin = true;
                  boolean drawEnd = true;
                  if (s == 0) {
                     drawBegin = false;
                  } 
                  else if (s == segmentMaps.length-1) {
                     drawEnd = false;
                  }

                  switch (this.brokenAxisHash) {
                     case 1:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin, -halfHash, 0, bmin, halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height+halfHash, 0, bmin, height-halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, halfHash, 0, bmax, -halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height-halfHash, 0, bmax, height+halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 2:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, -0.866*halfHash, 0, bmin+0.5*halfHash, 0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, height-0.707*halfHash, 0, bmin+0.5*halfHash-1, height+0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, -0.866*halfHash, 0, bmax+0.5*halfHash, 0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, height-0.707*halfHash, 0, bmax+0.5*halfHash-1, height+0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 3:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, 0.866*halfHash, 0, bmin+0.5*halfHash, -0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin-0.5*halfHash, height+0.707*halfHash, 0, bmin+0.5*halfHash-1, height-0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, 0.866*halfHash, 0, bmax+0.5*halfHash, -0.866*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax-0.5*halfHash, height+0.707*halfHash, 0, bmax+0.5*halfHash-1, height-0.866*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     // U-shaped curves, drawn as polylines
                     case 4:
                     {
                        int nCurvePoints = MAX_CURVE_POINTS / 2;
                        double[] xps = new double[nCurvePoints];
                        double[] yps = new double[nCurvePoints];
                        int nPoints = 0;
                        offset = BrokenPositionEncoder.RESERVED_OFFSET;
                        BrokenPositionEncoder.RESERVED_OFFSET = offset / 2;
                        if (drawBegin) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmin, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, height-halfHash, height+halfHash, bmin, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        if (drawEnd) {
                           channel.setSubpixelRendering(true);
                           if (hashColors[0] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, -halfHash, halfHash, bmax, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              nPoints = Simple2DOverlayComposite.getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, height-halfHash, height+halfHash, bmax, nCurvePoints, xps, yps, false, ax.isReverse());
                              PolylineSegment.drawPolylineSegment(channel, xps, yps, nPoints, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                           channel.setSubpixelRendering(false);
                        }
                        BrokenPositionEncoder.RESERVED_OFFSET = offset;
                     }
                        break;
                     case 5:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin, 0, 0, bmin-0.25*halfHash, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin-0.25*halfHash, 0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height, 0, bmin-0.25*halfHash, height+0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin-0.25*halfHash, height+0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, 0, 0, bmax+0.25*halfHash, -0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax+0.25*halfHash, -0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height, 0, bmax+0.25*halfHash, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax+0.25*halfHash, height-0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 6:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin, 0, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, 0, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                     case 7:
                        if (drawBegin) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmin, 0, 0, bmin, -0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin, -0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmin, height, 0, bmin, height-0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmin, height-0.707*halfHash, 0, bmin-BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        if (drawEnd) {
                           if (hashColors[0] != null) {
                              LineSegment.drawLineSegment(channel, bmax, 0, 0, bmax, 0.707*halfHash, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax, 0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, 0, 0, hashColors[0], hashThickness, hashPattern, hashFactor);
                           }
                           if (hashColors[1] != null) {
                              LineSegment.drawLineSegment(channel, bmax, height, 0, bmax, height+0.707*halfHash, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                              LineSegment.drawLineSegment(channel, bmax, height+0.707*halfHash, 0, bmax+BrokenPositionEncoder.BROKEN_GAP/2, height, 0, hashColors[1], hashThickness, hashPattern, hashFactor);
                           }
                        }
                        break;
                  }
               }
            }
            this.channel.glPopMatrix();
         }
      }
   }


  
  
  private int getCurvePoints(double start, double end, double base, 
      double[] xps, double[] yps, boolean horizontal, boolean reverseY) { 
    // Uses RESERVED_OFFSET as the amplitude and MAX_CURVE_POINTS as the point limit.
    return getCurvePoints(BrokenPositionEncoder.RESERVED_OFFSET, 
        start, end, base, MAX_CURVE_POINTS, xps, yps, horizontal, reverseY); 
  }
  
  /** 
   * Compute a sine wave between start and end. Depending on whether we
   * are horizontal or vertical, the x or y array is filled with the true values
   * between start and end, and the other array with the curve centered around
   * base.
   * @return number of points used
   */
  public static int getCurvePoints(double amplitude, double start, double end, double base, 
      int maxPoints,
      double[] xps, double[] yps, boolean horizontal, boolean reverseY) 
  { 
    // Missing arrays give 0 points.
    if ((xps == null) || (yps == null)) {
      return 0; 
    } 
    // Two-element arrays get a straight line from start to end at base.
    if (xps.length == 2) { 
      // two points: a straight line
      if (horizontal) { 
        xps[0] = start; 
        xps[1] = end; 
        yps[0] = base; 
        yps[1] = base; 
      } 
      else { 
        xps[0] = base; 
        xps[1] = base; 
        yps[0] = start; 
        yps[1] = end; 
      } 
      return 2; 
    } 
    int arrayLen = Math.min(xps.length, yps.length); 
    maxPoints = Math.max(arrayLen, maxPoints); 
    
    double A = amplitude; 
    
    // at least one full cycle between start and end, one more per 300 scaled pixels
    double cycle = 2*Math.PI * Math.max(1, (end-start)/(300*StatGraph.dataDPIScaleFactor));
    // Example: 600 pixels at scale 1 give two full cycles.
    double W = cycle/(end-start); 
    
    // step from start to end, picking off the sine values at corresponding points along the cycle... 
    // at most one point per 5 pixels
    double incr = (end - start) / (maxPoints-1) ; 
    // Example: span 100 with 20 points steps 5.26; span 50 would step 2.63, raised to 5, giving 11
    // points.
    incr = Math.max(incr, 5); 
    // The tiny addition keeps the end point despite rounding.
    end += 0.000001;  // allow for ROUND-OFFS err
    double x, y, alpha;
    int n = 0; 
    if (horizontal) { 
      // X is "true" value, Y is sine-curve 
      A = (reverseY) ? -A : A; 
      // Reversal flips the wave sign horizontally; vertically it runs the phase back from the
      // cycle end.
      for (x = start; x<=end; x += incr) { 
        xps[n] = x;
        y = base + A*Math.sin(W*(x-start)); 
        yps[n] = y;
        n++; 
      } 
    } 
    else { 
      // Y is true value, X is sine-curve
      for (y = start; y<=end; y += incr) {
        alpha = W*(y-start);
        alpha = (reverseY) ? cycle-alpha : alpha;
        x = base + A*Math.sin(alpha); 
        xps[n] = x;
        yps[n] = y;
        n++; 
      } 
    } 
    return n; 
  }

  public void setInnerMargin(Insets mrg, Insets prefPlotInnerSpace) { 
    // The objects are stored, not copied, so updateRegions' in-place scaling changes the caller's
    // Insets.
    this.innerMargin = mrg;
    this.innerMargin2 = prefPlotInnerSpace; 
    updateRegions(); 
  }
  
  public void setInnerMargin(Insets mrg) {
    setInnerMargin(mrg, innerMargin2); 
  }
  
  public void setInnerMargin2(Insets mrg) {
    setInnerMargin(innerMargin, mrg); 
  }
  
  public void setOuterMargin(Insets mrg) {
    // Size caps follow the new margins.
    this.outerMargin = mrg;
    updateRegions();
    updateAxisSize(); 
  }

  public Insets getInnerMargin() {
    return innerMargin;
  }
  
  public Insets getInnerMargin2() {
    return innerMargin2;
  }

  @Override
  public Insets getOuterMargin() {
    return outerMargin;
  }
  
  public Insets getFringeMargin() {
    // Returns the live overlayMargin rebuilt each updatePrefs.
    return overlayMargin; 
  }
  /**
   * Hit buffer reused by every probe.
   */
  Stack probeNameStack = new Stack();

  public ProbeResult probe(Point p, Dimension d)
  {
    // initialize labeling on the first probe
    if(!labelingInited)
      initLabeling(this.channel.getGraphics());
    
    // Overlays are tested last to first, so the topmost drawn wins.
    for (int i = (overlays.size() - 1); i >=0; i--)
    {
      Overlay elem = (Overlay)overlays.get(i);
      // Contours answer from the point and inner-region corner.
      if (elem instanceof OContour) {
        OContour ctr = (OContour)elem;
        // Need to ajust x and y by inner margins
        int xi = innerRegion.x; 
        int yi = (ymax - (innerRegion.y+innerRegion.height));
        ProbeResult pr = ctr.probeValueAt(p.x, p.y, xi, yi); 
        if (pr != null) {
          return pr;           
        }
      }
      else {
        // Others are drawn in select mode into the name stack.
        tryProbe(elem, p, d, probeNameStack);
        
        
        NetworkRoot.NameStackIterator iter = new NetworkRoot.NameStackIterator();
        iter.setNameStack(probeNameStack);
        // Only the last hit found is kept.
        SelectResult sr = null;
        while (iter.hasNext())
          sr = iter.next();
  
        if (sr != null)
        {
          ProbeResult pr = new ProbeResult();
          pr.setElement(elem);      
          SelectDetail sd = sr.getDetail();
          int index = 0;
          // Pie hits report a processed index; others a value index.
          if ((Object)sd instanceof GTKPieSelectDetail)
            index = ((GTKPieSelectDetail)(Object)sd).getProcessedIndex();
          else 
            index = sr.getValueIndex(); // possible mapping needed for 3-d bars
          
          pr.setRow(index);
          // Elements without probe data give a result with no probe.
          Element gtkElem = sr.getElement();
          // Make sure we have a userdata object. 
          // Avoid stuff that was not tagged with probe info
          if (gtkElem.getUserData() != null)
            pr.setProbe((Probe)gtkElem.getUserData());
          
          // If its a regression curve retrieve the group value index from LCD
          if (elem instanceof ScatterOverlay) {
            // Regression curves use the interpolated group value index when available.
            if (((ScatterOverlay)elem).isRegressionPlot()) {
              Probe probe = pr.getProbe();
              probe.setLineConnectorDetail((LineConnectorDetail)(Object)sd); 
              if(((LineConnectorDetail)(Object)sd).isInterpolationAvailable())
                pr.setRow(((LineConnectorDetail)(Object)sd).getGroupValueIndexAt(0));
            }
          }
          return pr; 
        }
      }
    }  
    return null;
  }

  protected void tryProbe(Overlay elem, Point p, Dimension d,Stack nameStack) {
    // The pick region is centered on p with the given size.
    Dimension gridBounds = d;
    
    // select mode
    channel.glRenderMode(1);
    channel.gluPickMatrix(p.x, p.y, gridBounds.width, gridBounds.height);
    
    // Hits from earlier probes are cleared first.
    nameStack.removeAllElements();
    channel.glInitNames();
    channel.glSelectBuffer(nameStack);
    
    channel.glPushMatrix();
    
    // The overlay is translated as when drawn.
    translateOverlay(elem);
 
    elem.select();

    channel.glPopMatrix();
    
    // back to render mode
    channel.glRenderMode(0);
  }

  public ArrayList extendedProbe(Point p, Dimension d)
  {
    // One result per distinct value index, per overlay, top to bottom.
    ArrayList probeList = new ArrayList();
    ArrayList srlist = new ArrayList();
    ArrayList valueIndices = new ArrayList();
    for (int i=(overlays.size() - 1); i>=0; i--){
      Overlay elem = (Overlay)overlays.get(i);
      // Contours are probed separately in probe()
      if (!(elem instanceof OContour)){
        tryProbe(elem, p, d, probeNameStack);
        NetworkRoot.NameStackIterator iter = new NetworkRoot.NameStackIterator();
        iter.setNameStack(probeNameStack);
        srlist.clear();
        valueIndices.clear();
        while (iter.hasNext()) {
          SelectResult sr = iter.next();
          Integer valueIndex = Integer.valueOf(sr.getValueIndex());
          // Repeated value indexes are skipped.
          if (!valueIndices.contains(valueIndex)) {
            valueIndices.add(valueIndex);
            srlist.add(sr);
          }
        }

        if (srlist.size()>0) {
          ProbeResult pr[] = new ProbeResult[srlist.size()];
          for (int j=0; j<srlist.size(); j++) {
            pr[j] = new ProbeResult();
            pr[j].setElement(elem);          
            SelectResult sr = (SelectResult)srlist.get(j);
            SelectDetail sd = sr.getDetail();
            int index = 0;
            if ((Object)sd instanceof GTKPieSelectDetail) 
              index = ((GTKPieSelectDetail)(Object)sd).getProcessedIndex();
            else
              index = sr.getValueIndex(); // possible mapping needed for 3-d bars
            pr[j].setRow(index);
            Element gtkElem = sr.getElement();            
            // Make sure we have a userdata object. 
            // Avoid stuff that was not tagged with probe info
            if (gtkElem.getUserData() != null)
              pr[j].setProbe((Probe)gtkElem.getUserData());
          }
          probeList.add(pr);
        }
      }
    }
    return probeList;
  }
  
 /** returns the list of axes in this structure
  */
  public Object[] getAxes() { 
    // Returns a new array, not the list.
    return this.axes.toArray(); 
  }

  /**
   * Get the axis drawn for this dimension and overlay.
   *
   * @param overlay the overlay whose data we are studying
   * @param dimension the dimension we are asking for
   * @return the Axis or null
   */
  public AbstractAxis getAxis(Overlay overlay, byte dimension) {

    // Lookup relies on OverlayDimension equality; null when unconnected.
    OverlayDimension od = new OverlayDimension(overlay, dimension);
    Object val = OD2A.get(od);
    if (val == null) {
      return null;
    }

    AbstractAxis a = (AbstractAxis)val;
    return a;
  }
  
  private AbstractAxis getAxis(byte dimension, boolean primary) {
    
    // Returns the first axis of the dimension with the primary flag; non-rectangular axes count as
    // primary.
    for (int i = 0; i < axes.size(); i++) {
      AbstractAxis a = (AbstractAxis)axes.get(i);
      boolean prim = true;
      if (a instanceof VRectAxis)
        prim = ((VRectAxis)a).getPrimary();
      if ((prim == primary) && (a.getDimension() == dimension))
        return a;
    }
    
    return null;
  }

  public void disableAxisRangeCalc(AbstractAxis axis) {
    // With the merger off, overlay ranges stop updating the axis.
    RangeMerger rm = (RangeMerger)A2RM.get(axis);
    rm.setEnabled(false);    
  }

  public void enableAxisRangeCalc(AbstractAxis axis) {
    RangeMerger rm = (RangeMerger)A2RM.get(axis);
    rm.setEnabled(true);
  }

  public boolean getAxesVisible() {
    return axesVisible;
  }

  public void setAxesVisible(boolean aAxesVisible) {
    axesVisible = aAxesVisible;
  }

  public boolean isEquatedAxis(AbstractAxis axis) { 
    
    // only rectangular axes can be equated
    if (!(axis instanceof VRectAxis)) 
      return false; 
    
    // Only rectangular axes can be equated.
    boolean equated = false; 
    VRectAxis ra = (VRectAxis)axis; 
    
    // Every x axis is equated under a square format, but only the y axis chosen by
    // squareFormatPrimary.
    if (getSquareFormat() != EQUATED_NONE) { 
      if (axis.getDimension() == 1) 
        equated = true; 
      else if ( (ra.getPrimary()) && (squareFormatPrimary) )
        equated = true; 
      else if ( (!ra.getPrimary()) && (!squareFormatPrimary) )
        equated = true; 
    } 
    
    return equated; 
  }

  public Wall getWall() { 
    return wall; 
  }

  public void setWall(Wall aWall) { 
    // The wall gets the channel only if one is set.
    wall = aWall;
    if ((wall != null) && (channel != null))
      wall.setChannel(channel); 
  }

  private Point getAbsLocation() {
    // Adds parent offsets to the component location until a StatGraphPanel or JLayeredPane is
    // reached.
    Component cc = channel.getComponent();
    Point location = cc.getLocation();
    Container parent = cc.getParent();
    while (parent != null) {
      // The parent may not be null but if it is
      // an instantiation of StatGraphPanel then
      // it is one we don't care about.
      if (parent instanceof StatGraphPanel) {
        break;
      }
      
      // Container hierarchy for StatGraph may include
      // a JLayeredPane which we also do not care about.
      if (parent instanceof JLayeredPane) {
        break;
      }
      
      location.x += parent.getX();
      location.y += parent.getY();
      parent = parent.getParent();
    }
    return location;
  }
  
  private void makeElementOutlineOnly(Overlay elem) {
    // Turns a bar into edge-only for capture; resetElement restores the saved flags.
    if (elem instanceof BarOverlay) {
      if (((BarOverlay)elem).getBarElement() != null) {         
        ((BarOverlay)elem).getBarElement().fillOn.setValue(false);
        ((BarOverlay)elem).getBarElement().fillPatternOn.setValue(false);
        ((BarOverlay)elem).getBarElement().edgeOn.setValue(true);
      }
    }
  }
  private void resetElement(Overlay elem, boolean fillOn, boolean fillPatternOn, boolean edgeOn) {
    if (elem instanceof BarOverlay) {
      if (((BarOverlay)elem).getBarElement() != null) {         
        ((BarOverlay)elem).getBarElement().fillOn.setValue(fillOn);
        ((BarOverlay)elem).getBarElement().fillPatternOn.setValue(fillPatternOn);
        ((BarOverlay)elem).getBarElement().edgeOn.setValue(edgeOn);
      }
    }
  }
 
  /**
  * The Simple2DOverlayComposite has a special service that creates an imageMap
  * 
  * It relies on the SelectableShapes list managed by the elements and their
  * colorTrackedShapes. These are accumulated and converted to AWT Shapes
  * when the graphic is in feedback mode. (In effect, the composite uses the
  * identical select method that the probe does).
  * 
  * @return the image map, or null if there is nothing selectable
  */
  public ImageMap getImageMap() { 
    // Broken axes produce no image map.
    if (brokenAxis) return null;
    
    ImageMap imageMap = null; 
    // Shapes from all overlays go into one vector.
    Vector selectableShapes = new Vector(); 
    for (int i = 0; i < overlays.size(); i++) 
    {
      Overlay elem = (Overlay)overlays.get(i);
      // make sure contour doesn't do selection here  
      if (!(elem instanceof OContour)) {
        // Tooltip-enabled overlays are drawn in feedback mode into a type-3 buffer.
        if (elem.isTooltipEnabled()) {
          Vector feedback = new Vector();
          channel.glFeedbackBuffer(3, feedback);
          
          // feedback mode
          channel.glRenderMode(2);
      
          boolean fillOn = false;
          boolean edgeOn = false;
          boolean fillPatternOn = false;
          // If an element has tooltips enabled, then 
          // make front elements make only the outline selectable.
          if (elem instanceof BarOverlay) {
            if (((BarOverlay)elem).getBarElement() != null) {
              fillOn = ((BarOverlay)elem).getBarElement().fillOn.getValue();
              fillPatternOn = ((BarOverlay)elem).getBarElement().fillPatternOn.getValue();
              edgeOn = ((BarOverlay)elem).getBarElement().edgeOn.getValue();
              // Bars with fill, pattern or edge on are made outline-only for the capture.
              if (fillOn || edgeOn || fillPatternOn) {
                makeElementOutlineOnly(elem);
              }
            }
          }    
          
          channel.glPushMatrix();

          translateOverlay(elem);

          elem.select();
          
          channel.glPopMatrix();
          
          channel.glRenderMode(0);
          
          // Need to re-set the element after the select rendering is done.
          NetworkRoot.addFeedbackToSelectableShape(feedback, selectableShapes); 
          // Restores the bar flags saved above.
          resetElement(elem, fillOn, fillPatternOn, edgeOn);
        } 
      }
    }  
    // Nothing selectable gives null.
    if (selectableShapes.size() == 0) return null; 
  
    
    // Shapes move to container coordinates.
    Point location = getAbsLocation();
    // translate is done once anyway and this adjusts for 
    // any StatGraphPanel translations
    SelectableShape.translate(selectableShapes, location.x, location.y);
    
    // The clip is outerRegion moved the same way.
    Rectangle clip = new Rectangle(outerRegion.x+location.x, outerRegion.y+location.y, 
             outerRegion.width, outerRegion.height); 
    if (selectableShapes.size() > 0) { 
      String alt = null; 
      String href = null;

      ArrayList rs = new ArrayList(selectableShapes.size()); 
      // Shapes go last to first, so later drawn regions come first.
      for (int i = selectableShapes.size()-1; i >=0; i--) { 
         
        SelectableShape selectableShape = (SelectableShape)selectableShapes.elementAt(i); 
        SelectResult sr = selectableShape.getSelectResult(); 
        Shape coords = selectableShape.getShape(); 

        Rectangle2D bounds = coords.getBounds2D(); 
        if (clip.intersects(bounds)) {
        
          // Each vertex of a partly visible polygon is clamped into the clip.
          if (!clip.contains(bounds)) { 
            
            // clip the shape to the outer region
            // this assumes the shape is a polygon
            Polygon p = (Polygon)coords; 
            coords = new Polygon();
            for (int n = 0; n < p.npoints; n++) {      
              int x = p.xpoints[n]; 
              int y = p.ypoints[n]; 
              x = Math.max(clip.x, Math.min(x, clip.x + clip.width)); 
              y = Math.max(clip.y, Math.min(y, clip.y + clip.height)); 
              ((Polygon)coords).addPoint(x, y); 
            } 
          } 
          
          // Only shapes whose element has a probe make a region.
          Probe probe = (Probe)sr.getElement().getUserData(); 
          href = null; 
          
          if (probe!= null) {
            String[] allLabels = probe.getLabels(); 
            int obs = sr.getValueIndex(); // possible mapping needed for 3-d 
            String[] allValues = probe.getValues(obs); 

            StringBuffer sb = new StringBuffer (); 
            boolean interpolation = false;
            // Interpolating line connectors use the group value.
            if (sr.getElement() instanceof LineConnector) {
              LineConnector l = (LineConnector)sr.getElement();
              if (l.isSelectionInterpolationEnabled()) {
                SelectDetail sd = sr.getDetail();
                probe.setLineConnectorDetail((LineConnectorDetail)(Object)sd); 
                if(((LineConnectorDetail)(Object)sd).isInterpolationAvailable())
                  allValues = probe.getValues(((LineConnectorDetail)(Object)sd).getGroupValueIndexAt(0));
                interpolation = true;
              }
            } 
            
            // A label containing _URL_ gives the link; other labels build "label = value" lines.
            for (int j = 0; j < allLabels.length; j++)  { 
                if (allLabels[j].indexOf("_URL_") >= 0){ 
                  if (allValues[j] != null) { 
                    if (allValues[j].length() > 0) 
                      href = allValues[j]; 
                  } 
                } 
                else // not URL 
                  sb = sb.append(allLabels[j] + " = " + allValues[j]+ " \n"); 
            } 
                        
            // Alt text is those lines with a link, else the probe's own string.
            alt = ((href != null) ? sb.toString() : probe.getString(obs)); 
            
            // with interpolation, use the labels and values collected above
            if((href == null) && interpolation)
              alt = sb.toString();
            
            // Removes the trailing space and newline.
            if (alt.lastIndexOf("\n")>0) 
              alt = alt.substring(0, alt.lastIndexOf("\n") - 1);
            
            ImageMap.Region r = new ImageMap.Region(coords, href, alt); 
            rs.add(r);        
          } 
        } 
      } 

      ImageMap.Region[] regions = new ImageMap.Region[rs.size()];
      for (int i = 0; i < rs.size(); i++) { 
        regions[i] = (ImageMap.Region) rs.get(i); 
      } 
      imageMap = new ImageMap(regions); 
   
    } 
    return imageMap; 
  }

  public void enableMarginPrefCalc() {
  }
  
  public void disableMarginPrefCalc() { 
  }
  
  public void updateInnerMargin() {
    // The first call saves the inner margin as a floor.
    if (originalInnerMargin == null)
      originalInnerMargin = new Insets(innerMargin.top, 
          innerMargin.left, innerMargin.bottom, innerMargin.right); 

    int left = 0; 
    // Default top and right is 5 scaled pixels.
    int right = (int)Math.round(5*StatGraph.getGapScaleFactor()); // min space around plot to allow for selection outline
    int top = right; 
    int bottom = 0; 
    
    int onum = overlays.size(); 
    // Overlay preferred margins widen the defaults.
    for (int i=0; i<onum; i++) { 
      Overlay o = (Overlay)overlays.get(i);
      Insets ext = o.getPreferredInnerMargin();
      top = Math.max(top, ext.top); 
      bottom = Math.max(bottom, ext.bottom); 
      left = Math.max(left, ext.left); 
      right = Math.max(right, ext.right);   
    }

    Insets prefPlotInner2 = new Insets(top, left, bottom, right); 
 
    // smallest axis offsets per dimension
    double xStartOffset = Double.MAX_VALUE;
    double xEndOffset = Double.MAX_VALUE; 
    double yStartOffset = Double.MAX_VALUE;  
    double yEndOffset = Double.MAX_VALUE; 


    // Unlike updatePrefs, primary and secondary axes are mixed here.
    for (int i=0; i<axes.size(); i++) {
      VRectAxis a = (VRectAxis)axes.get(i); 
      byte dim = a.getDimension(); 
      
      if (dim == 1) {
        xStartOffset = Math.min(xStartOffset, a.getAbsStartOffset() );
        xEndOffset = Math.min(xEndOffset, a.getAbsEndOffset());
      } 
      else if (dim == 2) { 
        yStartOffset = Math.min(yStartOffset, a.getAbsStartOffset());
        yEndOffset = Math.min(yEndOffset,a.getAbsEndOffset()); 
      }
    }  

    // offsets 
    if ( (xStartOffset >= 0) && (xStartOffset != Double.MAX_VALUE) )
      left = (int)xStartOffset; 

    // Offsets of 0 or more replace the margin.
    if ( (xEndOffset >= 0) && (xEndOffset != Double.MAX_VALUE) )
      right = (int)xEndOffset; 

    if ( (yStartOffset >= 0) && (yStartOffset != Double.MAX_VALUE) )
      bottom = (int)yStartOffset; 

    if ( (yEndOffset >= 0) && (yEndOffset != Double.MAX_VALUE) )
      top = (int)yEndOffset; 

    
    // never go below the original inner margin
    left = Math.max(left, originalInnerMargin.left); 
    // No side goes below the saved floor.
    right = Math.max(right, originalInnerMargin.right);
    bottom = Math.max(bottom, originalInnerMargin.bottom); 
    top = Math.max(top, originalInnerMargin.top); 

    prefInner = new Insets(top, left, bottom, right); 
    
    // Margins and encoders update only on change.
    if (!prefInner.equals(innerMargin)) {
      prefPlotInner = prefPlotInner2; 
      setInnerMargin(prefInner); 
      updateEncoders(); 
    } 
  }
  public boolean hasMarginOverlay(byte dim) { 
  // True once any inner-margin overlay exists; dim is not used.
  boolean gt = false; 
  int onum = overlays.size(); 
  for (int i=0; i<onum; i++) { 
    Overlay o = (Overlay)overlays.get(i);
    if (o.isInnerMarginOverlay()) return true;
  } 
  return gt;
  }
  
  public void addOverlayInnerMargin(OverlayInnerMargin oim) {
    // Created on first use; duplicates ignored.
    if (overlayInnerMargins == null) overlayInnerMargins = new ArrayList(); 
    if (!overlayInnerMargins.contains(oim))
      overlayInnerMargins.add(oim);
  }
  
  public void clearOverlayInnerMargins() { 
    overlayInnerMargins = null;
  }
  public boolean hasOverlayOnAxis(VRectAxis axis) {
    // Overlays match by axis name, case-insensitive: y or y2, x or x2 by primary flag.
    byte dim = axis.getDimension();
    boolean primary = axis.getPrimary();
    
    // axes are matched by the overlays' axis names
    if (dim == 2) { 
      for (int o = 0; o < overlays.size(); o++) {
        Overlay ov = (Overlay)overlays.get(o);
        // One-dimensional overlays count only on their data side.
        if (ov.isOneDimensional() && ov.isDataOnHorizontalSide()) continue; 
        String yaxis = ov.getYAxis(); 
        if (primary) {
          if (yaxis.equalsIgnoreCase("y"))
            return true;
        }
        else {
          if (yaxis.equalsIgnoreCase("y2"))
            return true;
        } 
      }
    } 
    else { // X axis
      for (int o = 0; o < overlays.size(); o++) {
        Overlay ov = (Overlay)overlays.get(o);
        if (ov.isOneDimensional() && !ov.isDataOnHorizontalSide()) continue; 
        String xaxis = ov.getXAxis(); 
        if (primary) {
          if (xaxis.equalsIgnoreCase("x"))
            return true;
        }
        else {
          if (xaxis.equalsIgnoreCase("x2"))
            return true;
        } 
      }
    }
  
    return false;
  }



  /**
   * Check whether any overlay of the fixture is curve labeled.
   *
   * @return true if at least one overlay is curve labeled, false otherwise.
   */

  protected boolean hasCurveLabels() {
    // True when any scatter, line-parameter, reference-line or band overlay is curve labeled.
    for (int i = 0; i < overlays.size(); i++) {
      Overlay ov = (Overlay) overlays.get(i);
        if (ov instanceof ScatterOverlay) {
           ScatterOverlay  scat = (ScatterOverlay) ov;
           if (scat.isCurveLabeled()) {
          return true;
        }
      }
      else if (ov instanceof LineParmOverlay) {
          LineParmOverlay  line = (LineParmOverlay) ov;
             if (line.isCurveLabeled()) {
            return true;
          }
          }
        else if (ov instanceof ReferenceLineOverlay) {
                  ReferenceLineOverlay  line = (ReferenceLineOverlay) ov;
                     if (line.isCurveLabeled()) {
                    return true;
                  }
                  }
        else if (ov instanceof BandOverlay) {
                  BandOverlay  band = (BandOverlay) ov;
                     if (band.isCurveLabeled()) {
                    return true;
                  }
                  }
     }
   return false;
  }

   protected void setCurveLabelsOn(boolean on) {
    curveLabelsOn = on;
  }

 

  /**
   * Get the inner region of the plot
   */

  public Rectangle getInnerRegion() {
    return innerRegion;
  }
  
  /**
   * Get the second inner region of the plot
   */

  public Rectangle getInnerRegion2() {
    return innerRegion2;
  }

  /**
   * Get the outer region of the plot
   */
  public Rectangle getOuterRegion(){
    return outerRegion;
  }


  /**
   * Hit buffer for getOverlayAt.
   */
  Stack selectNameStack = new Stack();

  /**
   * @param loc given location
   * @return Overlay at location
   */
  public Overlay getOverlayAt(Point loc) {
    // Labeling is built first if needed.
    if (!labelingInited)
      initLabeling(channel.getGraphics());
       // Topmost overlay tested first.
       for (int i = overlays.size() - 1; i >= 0; i--) {
        Overlay o = (Overlay) overlays.get(i);       
      if (o instanceof OContour) {
        OContour ctr = (OContour) o;
        int xi = innerRegion.x;
        int yi = ymax - (innerRegion.y + innerRegion.height);
        ProbeResult pr = ctr.probeValueAt(loc.x, loc.y, xi, yi);
        if (pr != null) {
          return o;
        }
      } else {
        Overlay elem = o;
        // Any hit in the 3 by 3 area counts.
        tryProbe(elem, loc, selArea, selectNameStack);
        if (selectNameStack.size() > 0) {
          return o;
        }
      }
    }
    return null;
  }

  /**
   * Pick area used by getOverlayAt.
   */
  private static final Dimension selArea = new Dimension(3, 3);

  public int getHLabelShiftDelta() {
       
    return hLabelShiftDelta;
  }

  public void setHLabelShiftDelta(int labelShiftDelta) {
    hLabelShiftDelta = labelShiftDelta;
  }

  public int getMaxHLabelShift() {
    return maxHLabelShift;
  }

  public void setMaxHLabelShift(int maxHLabelShift) {
    this.maxHLabelShift = maxHLabelShift;
  }

  public int getMaxVLabelShift() {
    return maxVLabelShift;
  }

  public void setMaxVLabelShift(int maxVLabelShift) {
    this.maxVLabelShift = maxVLabelShift;
  }

  public int getVLabelShiftDelta() {
    return vLabelShiftDelta;
  }

  public void setVLabelShiftDelta(int labelShiftDelta) {
    vLabelShiftDelta = labelShiftDelta;
  }

  public PointLabelLayoutManager getPointLabelLayoutManager() {
    return pmgr;
  }

  /**
   * Hide all point labels in the fixture.
   */
  public void hideAllPointLabels() {
    // Each overlay hides its own labels.
    ArrayList overlays = getOverlays();
    for (int i = 0; i < overlays.size(); i++) {
      ((Overlay) overlays.get(i)).hideAllPointLabels();
    }
  }

  /**
   * Show all point labels in the fixture.
   */
    public void showAllPointLabels() {
    ArrayList overlays = getOverlays();
    for (int i = 0; i < overlays.size(); i++) {
      ((Overlay) overlays.get(i)).showAllPointLabels();
    }
  }

   /**
   * Get the point label visibility flag specifying which point labels are visible in
   * the fixture.
   *
   * @return point label visibility flag.
   * @see #setShowPointLabels
   */
   public int getShowPointLabels() {
    return showPointLabels;
  }

  /**
   * Set the point label visibility flag specifying which point labels are visible in
   * the fixture.
   *
   * @param showPointLabels point label visibility flag
   * @see #getShowPointLabels
   */
    public void setShowPointLabels(int showPointLabels) {
    // Applied at the next initLabeling.
    this.showPointLabels = showPointLabels;
  }

  private void honorUserAspectRatio(double ratio) {
    // Ratio fitting the height reduces height centered; otherwise width from height / ratio.
    if (ratio <= 0 || outerRegion.isEmpty()) {
      return;
    }
      // Example: outer 400x300 with ratio 0.5 gives height 200, moved down 50.
      int h = (int) (outerRegion.width * ratio);
      if (h <= outerRegion.height) {
        int dh = outerRegion.height - h;
        int dh2 = (int)Math.ceil(dh * 0.5);
        // shift to center
        outerRegion.y += dh2;
        outerRegion.height = h;
        innerRegion.y += dh2;
        innerRegion.height -= dh;
        innerRegion2.y += dh2;
        innerRegion2.height -= dh;
        outerMargin.top += dh2;
        outerMargin.bottom += dh2;
      } else {
        // Example: outer 200x300 with ratio 2 gives width 150, moved right 25.
        int w = (int) (outerRegion.height / ratio);
        int dw = outerRegion.width - w;
        int dw2 = (int)Math.ceil(dw * 0.5);
        // shift to center
        outerRegion.x += dw2;
        outerRegion.width = w;
        innerRegion.x += dw2;
        innerRegion.width -= dw;
        innerRegion2.x += dw2;
        innerRegion2.width -= dw;
        outerMargin.left += dw2;
        outerMargin.right += dw2;
      }
  }
  /**
   * Set whether minor margin increases are ignored
   *
   * @param b true if minor margins should be ignored
   */
  public void setIgnoreMinorMarginIncrease(boolean b) {
    // See updatePrefs for the two damping rules.
    ignoreMinorMarginIncrease = b;
  }

  /**
   * If all overlays have less than two dimensions of information and the
   * same data side, then this table is one-dimensional.
   *
   * @return true if this table is one dimensional
   */
  public boolean isOneDimensional() {
    // Empty composites are not one-dimensional.
    if(overlays.size()==0)
      return false;
    Overlay first = (Overlay)overlays.get(0);
    if(!first.isOneDimensional()) return false;  // first overlay not one dimensional

    // All overlays must match the first overlay's data side.
    boolean horizontal = first.isDataOnHorizontalSide();
    for (int i=0;i<overlays.size();i++)
    {
      Overlay ovly = (Overlay)overlays.get(i);
      if(!ovly.isOneDimensional()    // other overlay not one dim
          || ovly.isDataOnHorizontalSide()!=horizontal) // other overlays have different configuration
        return false;
    }
    return true;
  }

  /**
   * Get side on which the data is to be plotted. Used to plot the label on the
   * other side.
   *
   * @return true if this table has one dimension and data is plotted on the
   * horizontal axis.
   */
  public boolean isDataOnHorizontalSide() {
    if (!isOneDimensional()) {
      return false;
    }
    return ((Overlay)overlays.get(0)).isDataOnHorizontalSide();
  }

  /**
   * Get preferred size on the label side
   *
   * @return preferred size on the label side of this 1D plot
   */
  public int getPreferredSizeOnDataLessSide() {
    // Returns -1 unless one-dimensional.
    if (!isOneDimensional()) {
      return -1;
    }
    int centerSize = 0;
    int leftSize = 0;
    int rightSize = 0;
    int topSize = 0;
    int bottomSize = 0;
    // Centered overlays take the largest; side ones add.
    for (int i = 0; i < overlays.size(); i++) {
      Overlay ovly = (Overlay) overlays.get(i);
      int ps = ovly.getPreferredSizeOnDataLessSide();
      if (ovly.getOverlayJustification() == 0) {
        centerSize = Math.max(centerSize, ps);
      } else if (ovly.getOverlayJustification() == 3) {
        leftSize += ps;
      } else if (ovly.getOverlayJustification() == 4) {
        rightSize += ps;
      } else if (ovly.getOverlayJustification() == 1) {
        topSize += ps;
      } else if (ovly.getOverlayJustification() == 2) {
        bottomSize += ps;
      }
    }
    // Example: center 20 and 30, two top overlays of 10 give 50 plus outer margins.
    if (isDataOnHorizontalSide()) {
            // vertical label space
            return topSize + centerSize + bottomSize + outerMargin.top + outerMargin.bottom;
    } else {
            // horizontal label space
            return leftSize + centerSize + rightSize + outerMargin.left + outerMargin.right;
    }
  }

    public boolean isSALabeling() {
     return saLabeling;
    }

    public void setSALabeling(boolean saLabeling){
    // Read by initLabeling: on, point curve labels share pmgr.
    this.saLabeling = saLabeling;
    }



  public boolean isLabelDisplaceable() {
       return labelDisplaceable;
    }

    public void setLabelDisplaceable(boolean labelDisplaceable) {
        this.labelDisplaceable = labelDisplaceable;
    }



  public HashMap getSAWeightMap(){
   return saWeightMap;
  }

  public void setSAWeightMap(HashMap saWeightMap){
   this.saWeightMap = saWeightMap;
  }

  public boolean isLabelVerbose() {
       return labelVerbose;
  }

  public void setLabelVerbose(boolean labelVerbose) {
     this.labelVerbose = labelVerbose;
  }

  public int getSAMaxIterations() {
       return saMaxIterations;
    }

   public void setSAMaxIterations(int saMaxIterations) {
        this.saMaxIterations = saMaxIterations;
    }

  public int getSASeed() {
       return saSeed;
  }

  public void setSASeed(int seed) {
        saSeed = seed;
  }

  /**
   * get overlay's maximal grid label margin
   *
   * @return margin
   */

  public Insets getGridLabelMargin()
  {
    // Largest margin per side over all overlays.
    Insets glm = new Insets(0,0,0,0);
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      Insets I = o.getGridLabelMargin();
      glm.left = Math.max( glm.left, I.left);
      glm.right = Math.max( glm.right, I.right);
      glm.top =  Math.max( glm.top, I.top);
      glm.bottom = Math.max( glm.bottom, I.bottom);
    }
    return glm;
  }

   /**
   * check for the existence of one grid label among all the overlays
   */

  public boolean hasGridLabel(){
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      if( o.isDisplayGridLabel() ) return true;
    }

    return false;
  }

  public void setLeftGridLabelMaxWidth( double w){
    leftGridLabelMaxWidth = w;
  }

  public void setRightGridLabelMaxWidth( double w){
    rightGridLabelMaxWidth = w;
  }

  public void setGridLabelOffsets( int top, int left, int bottom, int right)
  {
    // Only grid-label overlays get the offsets.
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      if( o.isDisplayGridLabel() ) o.setGridLabelOffsets( top, left, bottom, right);
    }
  }

  public void addGridLabelEntry( Component entry)
  {
    // Non-GridLabelEntry components are ignored.
    for( int i = 0; i < overlays.size(); i++){
      Overlay o = (Overlay) overlays.get(i);
      if( o.isDisplayGridLabel() && entry instanceof GridLabelEntry ) o.addGridLabelEntry( (GridLabelEntry) entry);
    }
  }

    /**
   * The horizontal offset of the marker.
   */
  protected double xOffset = 0.;

  /**
   * The vertical offset of the marker.
   */
  protected double yOffset = 0.;

  /**
   * The horizontal scale of the marker.
   */
  protected double xScale = 1.;

  /**
   * The vertical scale of the marker.
   */
  protected double yScale = 1.;

  /**
   * The rotation of the marker.
   */
  protected double rotation = 0.;


  public double getMarkerOffsetX(){
    return xOffset;
  }

    /**
    * Sets the horizontal offset of the marker.
    */
  @Override
  public void setMarkerOffsetX(double offset){
    xOffset = offset;
  }

   /**
    * Gets the vertical offset of the marker.
    */
  @Override
  public double getMarkerOffsetY(){
    return yOffset;
  }

    /**
    * Sets the vertical offset of the marker.
    */
  @Override
  public void setMarkerOffsetY(double offset){
    yOffset = offset;
  }

   /**
    * Gets the horizontal scale of the marker.
    */
  public double getMarkerScaleX(){
    return xScale;
  }

  /**
    * Sets the horizontal scale of the marker.
    */
  @Override
  public void setMarkerScaleX(double scale){
    xScale = scale;
  }

   /**
    * Gets the vertical scale of the marker.
    */
  public double getMarkerScaleY(){
    return yScale;
  }

   /**
    * Sets the vertical scale of the marker.
    */
  @Override
  public void setMarkerScaleY(double scale){
    yScale = scale;
  }

    /**
    * Gets the rotation angle of the marker.
    */
  public double getMarkerRotation(){
    return rotation;
  }

   /**
    * Sets the rotation angle of the marker.
    */
  @Override
  public void setMarkerRotation(double angle){
    rotation = angle;
  }
   
   public void paint(Graphics2D g2d, Color color, Color edgeColor, int x, int y, int w, int h){
    
    // Marker size is the cell scaled by xScale and yScale.
    int width = (int) (xScale*w);
    int height = (int) (yScale*h);
    // A copy of g2d is drawn on and disposed, so transforms do not leak.
    Graphics2D gc = (Graphics2D) g2d.create();
     // Bounds reset to marker size with ymax as height, which runs resize.
     setBounds(0, 0, width, height, height);
    getChannel().setSingleBufferGraphics(gc);
    
     // Rotation is about (x, y) by the negated angle.
     if (rotation != 0){
       gc.rotate(-rotation, x, y);
     }

     // Shifts left half the width and down half the height.
     gc.translate(x-width/2, y+height/2);
     // Keeps drawParts from clipping to outerRegion.
     paintingMarker = true;
     draw(gc); 
     paintingMarker = false;
     gc.dispose();
    }

      public void paint(Graphics2D g2d, Color color, Color edgeColor,  double x, double y, int w, int h) {
      // Same as the int version with fractional centering.
      int width = (int) (xScale*w);
      int height = (int) (yScale*h);
      Graphics2D gc = (Graphics2D) g2d.create();
      setBounds(0, 0, width, height, height);
      getChannel().setSingleBufferGraphics(gc);
      if (rotation != 0) {
        gc.rotate(-rotation, x, y);
      }
      gc.translate(x - width/2.0, y + height/2.0);
      paintingMarker = true;
      draw(gc);
      paintingMarker = false;
      gc.dispose();
      }
  private int getHalfHash() {
    // Gap rounded up: 4.2 gives 5.
    return (int)Math.ceil(BrokenPositionEncoder.BROKEN_GAP);
  }

  private Insets getBrokenAxisHashMargin() {
    // No broken axis, style 0 or 6 need no margin.
    if (brokenAxis) {
      if (brokenAxisHash == 0
        || brokenAxisHash == 6) {
        return new Insets(0, 0, 0, 0); // no margin
      }
      int left = 0;
      int right = 0;
      int top = 0;
      int bottom = 0;
      // Broken y axes reserve left and right; x axes top and bottom.
      int halfHash  = getHalfHash();
      for (int i = 0; i < axes.size(); i++) {
        VRectAxis a = (VRectAxis) axes.get(i);
        if (a.isBrokenAxis()) {
          if (a.getDimension() == 2) {
            left = Math.max(left, halfHash);
            right = Math.max(right, halfHash);
          } else {
            top = Math.max(top, halfHash);
            bottom = Math.max(bottom, halfHash);
          }
        }
      }
      return new Insets(top, left, bottom, right);
    }
    return new Insets(0, 0, 0, 0);
  }

  public int getBrokenAxisHash() {
    return brokenAxisHash;
  }

  public void setBrokenAxisHash(int brokenAxisHash) {
    // setEncoders overwrites it from each broken axis.
    this.brokenAxisHash = brokenAxisHash;
  }
}
