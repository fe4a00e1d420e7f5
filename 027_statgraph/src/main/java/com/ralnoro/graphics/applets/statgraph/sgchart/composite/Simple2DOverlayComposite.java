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

// A 2D composite that manages overlays, axes and grid lines: adding and
// removing them, wiring them to each other through range mergers, and
// handling bounds, margins and drawing.
public class Simple2DOverlayComposite implements RangeChangeListener, MarginInterface, MarginChangeInterface, OneDPlotInterface, UserDefinedMarkerInterface {

    /** labeling has been initialized */
    public boolean labelingInited = false;
    /** define display properties */
    public boolean dataDisplayAntialiased = true;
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
    protected Insets prefOuter = new Insets(0,0,0,0);
    protected Rectangle innerRegion = new Rectangle(0,0,0,0);
    protected Rectangle outerRegion = new Rectangle(0,0,0,0);

    // Margin objects for prefInner - 2nd adjustment
    private Insets prefInner2 = new Insets(0,0,0,0);
    protected Insets innerMargin2 = new Insets(0,0,0,0);
    protected Rectangle innerRegion2 = new Rectangle(0,0,0,0);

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
    protected PointLabelLayoutManager pcmgr = null;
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

    private int squareFormat = EQUATED_NONE;
    private boolean squareFormatPrimary = true;

    private boolean equateRanges = true;
    private double [] userTicks = null;
    private Insets originalInnerMargin = null;

    protected boolean dynamic = false;
    // the min and max user offset for X and Y
    protected double userOffsetMin[] = null;
    protected double userOffsetMax[] = null;

    private boolean origin_px;
    private boolean origin_py;
    private boolean origin_sx;
    private boolean origin_sy;
    private boolean initialFitting;

    private double aspectRatio = -1.0;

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
    protected int showPointLabels = 0;

    /**
     * axis label formatting constants
     */

    private double xAxisMaxHeightPercentage = 0.45;

    private double yAxisMaxWidthPercentage = 0.25;
    private double y2AxisMaxWidthPercentage = 0.25;
    private double leftGridLabelMaxWidth = Double.MAX_VALUE;
    private double rightGridLabelMaxWidth = Double.MAX_VALUE;
    private boolean includeXAxisRange = false;
    private boolean includeX2AxisRange = false;
    private boolean includeYAxisRange = false;
    private boolean includeY2AxisRange = false;

    private boolean labelVerbose = false;
    private boolean saLabeling = false;
    private boolean labelDisplaceable = true;
    private HashMap saWeightMap = null;
    private Insets innerMarginBorder;
    private ArrayList overlayInnerMargins;
    private int saMaxIterations = 100;
    private int saSeed = 1234567;

    private static int MAX_CURVE_POINTS = 20;

    private boolean brokenAxis = false;
    private int brokenAxisHash = 0;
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
        // Clearing the manager also marks labeling as not initialized.
        this.pmgr = null;
        this.labelingInited = false;
    }

    /**
     * Clear the curve label manager
     */
    public void resetCurveLabelManager() {
        this.cmgr = null;
        this.labelingInited = false;
    }

    /**
     * Clear the curve-point label manager
     */
    public void resetPointCurveLabelManager() {
        this.pcmgr = null;
        this.labelingInited = false;
    }

    //**********************************************************************
    // Gap color for broken axis
    //**********************************************************************
    private Color brokenGapColor = Color.white;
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

        drawParts(g);
    }

    /**
     * draw the Graph2D in selected state
     */
    public void drawSelection(Graphics g) {

        // Set clipping rectangle on buffered image
        Shape save = g.getClip();
        // The clip is saved first so it can be restored after drawing.
        setClip(g);

        // Draw each overlay glyphs
        channel.setSingleBufferGraphics(g);
        // Only overlays with a non-empty selection are drawn.
        int onum = overlays.size();
        for (int i=0; i<onum; i++) {
            Overlay o = (Overlay)overlays.get(i);
            if (o.getSelection() != null
                    && o.getSelection().length>0 ) {
                // The push and pop pair keeps each overlay's translation from carrying over to the
                // next one.
                channel.glPushMatrix();
                translateOverlay(o);
                if (o instanceof EllipseParmOverlay) {
                    // An ellipse overlay's selection is clipped to its data region, intersected
                    // with the saved clip when there was one, and the clip is restored afterwards.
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
            // Without a back buffer (id -1) the channel clip is reset; otherwise the saved clip is
            // put back.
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

        // Only stores the bounds; unlike the five-argument form this does not call resize.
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
        ymax = bym;
        // resize runs after all bounds, including ymax, are stored.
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

    this.channel = channel;
    }

    public void setAspectRatio(double aspect) {
        this.aspectRatio = aspect;
    }
    public double getAspectRatio() {
        return this.aspectRatio;
    }


    public void setSquareFormatPrimary(boolean b) {
        squareFormatPrimary = b;
    }

    public int getSquareFormat() {
        return squareFormat;
    }

    public void setSquareFormat(int f) {
        this.squareFormat = f;
    }

    public void clearA2ODV() {
        A2ODV.clear();
    }


    public Overlay[] getConnectedOverlays(AbstractAxis axis) {
        // Returns null for an axis never connected. Otherwise the overlays follow connection
        // order, one per connected dimension, so an overlay connected on two dimensions to this
        // axis appears twice.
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

        // disconnect never touches the overlays list, so this index walk stays stable; dimensions
        // 1 to 3 are disconnected before the list is cleared.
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

        // Replaces in place: the overlay previously at index keeps its axis mappings and
        // listeners, and the subpixel setting is not applied to the new one.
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

        // A duplicate returns true without applying the channel or subpixel setting again.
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
        // index must lie between 0 and the list size, or ArrayList throws.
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

        // There is no duplicate check: adding the same axis again lists it twice and puts a fresh
        // merger in A2RM.
        axes.add(axis);
        if( channel != null)
            axis.setChannel(channel);
        // The merger takes the axis's dimension and the axis listens to it, so merged overlay
        // ranges become the axis input; the axis's own input range is cleared first.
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

        // Only the axes list is cleared; mergers and mappings are left as they are.
        axes.clear();
    }

    public boolean addGridLines(VRectGridLines rgl) {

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

        overlays.remove(overlay);
        // Dimensions 1 to 3 are checked, and each connected one is disconnected.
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
        // With disconnect false the overlay leaves the list but stays mapped and keeps feeding its
        // merger.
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

        // An index out of range throws before any mapping is touched.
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

        axes.remove(axis);
        // Only the axis's connections are undone; its entries in A2RM and A2ODV remain.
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
        gridLines.remove(rgl);

        // Only grid lines recorded in GL2A are disconnected.
        AbstractAxis axis = (AbstractAxis)GL2A.get(rgl);
        if (axis != null) {
            this.disconnect(rgl, axis);
        }
    }

    public void removeGreenBar(VRectGridLines rgl) {
        this.removeGridLines(rgl);
    }

    /**
     * Overlays of these types never claim a primary plot slot unless they are flagged primary
     * themselves; their ranges are appended after the primary plot's range.
     */
    private boolean isPrimariablePlot(Overlay overlay) {
        return !(overlay instanceof BandOverlay
                || overlay instanceof CarpetOverlay
                || overlay instanceof LineParmOverlay
                || overlay instanceof ReferenceLineOverlay
                || overlay instanceof DropLineOverlay
                || overlay instanceof EllipseParmOverlay
                || overlay instanceof RangeAttrMapViewOverlay)
                ;
    }

    private Overlay primaryPlotX = null;
    private Overlay primaryPlotX2 = null;
    private Overlay primaryPlotY = null;
    private Overlay primaryPlotY2 = null;

    /**
     * Only the slots are cleared; ranges already in the mergers keep their order.
     */
    public void clearPrimaryPlot() {
        primaryPlotX = null;
        primaryPlotX2 = null;
        primaryPlotY = null;
        primaryPlotY2 = null;
    }

    /**
     * Feeds the own range of each selected axis into its merger; dimension and getPrimary pick X,
     * X2, Y or Y2. Ranges that are not continuous are skipped. Every registered axis must be a
     * VRectAxis, since each is cast without a check.
     */
    public void addAxesToRangeMerger(boolean addXAxis, boolean addX2Axis, boolean addYAxis, boolean addY2Axis) {
        //assign the RangeMergers
        for(int i=0; i<axes.size(); i++) {
            VRectAxis va = (VRectAxis)axes.get(i);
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

            RangeMerger rm = (RangeMerger)A2RM.get(va);
            DataRange dr = va.getDataRange(va.getDimension());
            if (dr instanceof ContinuousRange)
                rm.replaceInputRange(dr, dr);
        }

        // The flags are kept so that connect applies the same choice to overlays connected later.
        includeXAxisRange = addXAxis;
        includeX2AxisRange = addX2Axis;
        includeYAxisRange = addYAxis;
        includeY2AxisRange = addY2Axis;
    }

    /**
     * Connects one dimension of an overlay to an axis, registering the overlay or axis first if
     * needed. The pair is recorded in both OD2A and A2ODV before any range check, so the mapping
     * stays even when false is returned for a missing merger or an incompatible range.
     */
    public boolean connect(Overlay overlay, AbstractAxis axis, byte dimension) {

        if (!overlays.contains(overlay))
            this.addOverlay(overlay);
        if (!axes.contains(axis))
            this.addAxis(axis);

        // When the axis neither sorts ticks by overlay nor has a tick order (-1), an ordinal range
        // of the overlay has its data order turned off.
        if (!axis.isSortTickValueByOverlay() && axis.getTickValueOrder() == -1) {
            DataRange dr = overlay.getDataRange(dimension);
            if (dr instanceof OrdinalRange) {
                ((OrdinalRange)dr).setDataOrder(false);
            }
        }
        // The axis must be a VRectAxis, since it is cast without a check. Only the first connected
        // axis that carries explicit ticks sets userTicks; later ones leave it unchanged.
        if( ((VRectAxis)axis).getTicks() != null && userTicks == null )
            userTicks = ((VRectAxis)axis).getTicks();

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

        odv.addElement(od);
        // A waterfall overlay sorts this dimension in the axis tick order.
        if (overlay instanceof WaterfallChartOverlay)
            ((WaterfallChartOverlay)overlay).setSort(dimension, axis.getTickValueOrder());
        // The bin axis is dimension 1 for orientation 0 and dimension 2 for orientation 1.
        if (overlay instanceof HistogramOverlay) {
            HistogramOverlay hist = (HistogramOverlay)overlay;
            // turn off binning if the bin axis is of type 1
            if (axis.getType() == 1 &&
                    hist.isBinAxis() &&
                    (dimension == 1 && hist.getOrientation() == 0 ||
                    dimension == 2 && hist.getOrientation() == 1)) {
                hist.setBinAxis(false);
            }
        }
        // Without a merger the overlay stays mapped to the axis but feeds it no range.
        RangeMerger rm = (RangeMerger)A2RM.get(axis);
        if (rm == null) {
            return false;
        }
        DataRange dr = overlay.getDataRange(dimension);
        // A range that does not fit the merger's output range is not added, and false is returned.
        if (DataRange.isCompatible(rm.getOutputRange(), dr)) {
            boolean addAxisRange = false;
            VRectAxis va = (VRectAxis)axis;
            DataRange axis_dr = va.getDataRange(va.getDimension());
            // Dimension 1 uses the X or X2 slot depending on getPrimary; every other dimension
            // uses the Y or Y2 slot.
            if (va.getDimension() == 1 ) {
                if( va.getPrimary() ) {
                    // The primary-plot rule is the same in all four branches. An overlay flagged
                    // primary always takes the slot and its range is put first in the merger.
                    // Otherwise the first primariable overlay to arrive, or the one already
                    // holding the slot, takes it and goes first. Every other overlay's range is
                    // appended.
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

            // When the matching include flag was set by addAxesToRangeMerger, the axis's own
            // continuous range is fed to the merger as well.
            if( addAxisRange && va.getDataRange(va.getDimension()) instanceof ContinuousRange)
                rm.replaceInputRange(axis_dr, va.getDataRange(va.getDimension()));

            // The merger listens to the overlay so later range changes reach the axis; disconnect
            // removes this listener again.
            overlay.addRangeChangeListener(rm);

            // Tick values are copied again after each connection when the axis sorts by overlay.
            if( axis.isSortTickValueByOverlay() ) {
                axis.copySortedTickValues();
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Undoes connect for one dimension: both mappings are removed, the overlay's range leaves the
     * merger and the merger stops listening. Does nothing when this overlay dimension is not
     * connected to this axis. The primary plot slots are left as they are; clearPrimaryPlot resets
     * them.
     */
    public void disconnect(Overlay overlay, AbstractAxis axis, byte dimension) {

        if (!this.isConnected(overlay, axis, dimension)) {
            return;
        }
        OverlayDimension od = new OverlayDimension(overlay, dimension);
        OD2A.remove(od);
        Vector odv = (Vector)A2ODV.get(axis);
        odv.removeElement(od);

        RangeMerger rm = (RangeMerger)A2RM.get(axis);
        rm.removeInputRange(overlay.getDataRange(dimension));
        overlay.removeRangeChangeListener(rm);
    }

    /**
     * True only when the axis found for this overlay dimension equals the given axis.
     */
    public boolean isConnected(Overlay overlay, AbstractAxis axis, byte dimension) {

       AbstractAxis a = this.getAxis(overlay, dimension);
        if (a == null) {
            return false;
        } else {
            return ((Object) a).equals(axis);
        }
    }

    public VRectGridLines getGridLines(AbstractAxis axis) {

        return getGridLines(axis, false);
    }

    public VRectGridLines getGridLines(AbstractAxis axis, boolean greenBar) {

        Object obj = A2GLV.get(axis);
        if (obj != null) {
            Vector v = (Vector)obj;
            if (v.size() > 0) {
                for (int i = 0; i < v.size(); i++) {
                    VRectGridLines grid = (VRectGridLines)((Vector)obj).elementAt(i);
                    // Returns the first grid lines whose green-bar state matches the flag, or null
                    // if none match.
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
        connect(rgl, axis, false);
    }

}
