/*
 * Turns a tree read from a data filter into a dendrogram of line segments, and draws, zooms,
 * selects and collapses them. build asks the DendrogramModel to assemble the tree from the Name,
 * Parent and optional Height variables and sets the height range, either from the height axis
 * ticks or from 0 to the tree level. It then places the leaves at integer positions and walks the
 * tree bottom-up, recording one Branch per child and one Cross per parent in data coordinates.
 * draw and the hit tests (setSelection, setCollapse, getToolTipText) convert between those
 * coordinates and pixels through the inner Transformation, which maps the shared viewport fields
 * xMin..yMax onto clipRect, either linearly or with a fisheye distortion. Most viewport and style
 * changes notify redraw listeners, except between a build and the next draw, when the redraw flag
 * mutes them. setHeightAxis must run before build, and setChartClipArea before anything projects.
 */
package com.ralnoro.graphics.silk.dendrogram;

import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.DendrogramPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GeometryInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.util.ColorParse;
import com.ralnoro.text.Message;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

public class DendrogramChart implements
        GeometryInterface,
        RenderInterface,
        RoleInterface,
        UpdateInterface,
        ViewportInterface,
        ViewportListenerInterface,
        PropertyInterface,
        DendrogramPropertyInterface
{
    /**
     * draw and drawHighlight return at once while this is false; setVisible changes it and fires a
     * redraw.
     */
    protected boolean visible;

    /**
     * Kept in 0..1 by setOpacityValue; below 1, draw paints through a SRC_OVER AlphaComposite with
     * this alpha and restores the previous composite afterwards.
     */
    protected double opacity;

    /**
     * Set by data, role, orientation and collapse changes. build returns true at once while it is
     * false and clears it only after a full layout, so a failed build is tried again next time.
     */
    protected boolean rebuildRequired;

    /**
     * Colour drawHighlight uses for selected branches and crosses; setSelectionColor changes it
     * without marking it as user set.
     */
    protected Color selectionColor;

    /**
     * Colour of every branch and cross painted by draw; setNodeColor marks it as user set.
     */
    protected Color nodeColor;

    /**
     * Stroke width in pixels, kept above zero by setNodeWidth; branches of collapsed nodes are
     * drawn two pixels wider.
     */
    protected int nodeWidth;

    /**
     * 0 puts heights on x and leaves along y, and 1 swaps them; setOrientation accepts no other
     * value, and layout, hit tests and viewport code all branch on it.
     */
    protected int orientation;

    /**
     * Source handed to the tree model; getToolTipText also asks it for the Height format and the
     * formatted value.
     */
    protected DataFilterReadInterface dataIn;

    /**
     * Set to null each time a data source is accepted.
     */
    protected DataFilterReadInterface dataOut;

    /**
     * Created by the first accepted setDataSource and reused for later sources; while it is null,
     * most role methods return null or false and build fails.
     */
    protected DendrogramModel treeModel;

    /**
     * Axis for the Height variable; it shares transformObj with the chart, so its ticks follow the
     * same mapping as the drawn branches.
     */
    protected Axes heightAxis;

    /**
     * Axis that lists the leaf names; it gets its own Transformation built with the tree flag, and
     * build skips leaf-axis setup while it is null.
     */
    protected Axes treeAxis;

    /**
     * Current viewport in data units, mapped onto clipRect by Transformation; NaN until build
     * fills them, and while any is NaN, project and unProject return NaN coordinates.
     */
    protected double xMin, xMax, yMin, yMax;

    protected SASFormat respFormat;

    /**
     * Branch segments in data coordinates, filled by buildBranchAndCross from the deepest level
     * upward and cleared on every rebuild; draw and the hit tests scan it in that order, so the
     * first hit wins.
     */
    protected ArrayList branchList;

    /**
     * Cross segments, one per parent, built alongside branchList and cleared with it.
     */
    protected ArrayList crossList;

    /**
     * RedrawListener entries notified by fireRedrawEvent; addRedrawListener keeps duplicates out.
     */
    protected ArrayList redrawListener;

    /**
     * Raised together with rebuildRequired by data, role and collapse changes, and cleared by a
     * successful build.
     */
    protected boolean dataChanged;

    /**
     * Scratch output buffers that draw and drawHighlight pass to project, so each segment is
     * projected without allocating a new array.
     */
    protected double scr1[] = new double[3];

    protected double scr2[] = new double[3];

    /**
     * Pixel rectangle that Transformation maps the viewport into; it is read on every projection
     * and by the fisheye helpers, so setChartClipArea must run before anything draws or hit-tests.
     */
    protected Rectangle clipRect;

    /**
     * Stored by setChartAreaDimension, which also passes it to both axes.
     */
    protected Dimension chartAreaDimension;

    /**
     * Leaf names by leaf index from the last buildDendrogram; getTreeAxisLabels turns it into axis
     * labels.
     */
    protected Object orderedLeaves[];

    /**
     * True from construction or build until draw finishes; while it is true, fireRedrawEvent sends
     * nothing, so changes made before the next paint raise no extra events.
     */
    protected boolean redraw;

    /**
     * Pending property ids; entry i pairs with entry i of propertyValue, and an id appears at most
     * once because setPropertyValue replaces an existing entry.
     */
    protected ArrayList propertyIndex;

    /**
     * Pending values, matched to propertyIndex by position.
     */
    protected ArrayList propertyValue;

    /**
     * Full data extent from the last build; resetViewport returns to it, and the viewport methods
     * mirror the height axis within it.
     */
    protected double dataXMin, dataXMax, dataYMin, dataYMax;

    /**
     * Count of selected branch nodes, kept by setSelection and zeroed by build;
     * isHighlightRequired reads it.
     */
    protected int numSelectedNodes;

    /**
     * Zoom/pan handler for the tree axis, made on the first setTreeAxis call with this chart as
     * its viewport listener.
     */
    protected AxisZoomPanHandler treeHandler;

    /**
     * Zoom/pan handler for the height axis, made on the first setHeightAxis call; build uses it
     * directly, so setHeightAxis has to come first.
     */
    protected AxisZoomPanHandler heightHandler;

    /**
     * Chart-side transformation (tree flag false), used by project and unProject and shared with
     * the height axis.
     */
    protected TransformInterface transformObj;

    /**
     * Copied from the model by buildDendrogram; it decides where collapsed branches end and,
     * through decideParameters, which way the height axis runs.
     */
    protected boolean reversedTree = false;

    /**
     * Switches Transformation to the fisheye mapping; only setFisheyeView changes it.
     */
    protected boolean fisheyeView = false;

    /**
     * NaN means the focus is unplaced: build calls resetFisheyeViewParameters while either value
     * is NaN, and setOrientation clears both.
     */
    protected double focusPointX = Double.NaN, focusPointY = Double.NaN; // focus point positions from -1 to 1

    /**
     * Strength of the fisheye curve; 0 gives a straight mapping, and computeDistortionFactor may
     * replace the y factor.
     */
    protected double distortionFactorX = 7, distortionFactorY = 7;

    /**
     * Supplies the probe format text used by getToolTipText.
     */
    protected ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dendrogram.dendrogram_NLS");
    /**
     * Source of zoomLimitParm, the fraction of the height range that build sets as the smallest
     * height viewport.
     */
    protected GlobalDefaults silkDefaults = new GlobalDefaults();

    /**
     * Property ids this chart registers in userSetProperties.
     */
    public static int supportedProperties[] = {
        801,
        802,
        803,
        804
    };

    /**
     * Records which supported properties were set through the setters; hasUserSetValue reads it.
     */
    protected UserSetPropertyBitMask userSetProperties = new UserSetPropertyBitMask(DendrogramChart.supportedProperties);

    /**
     * One segment joining a kid to its parent's height, drawn at the kid's position along the leaf
     * axis. The kid end sits at the kid's own height, or at the viewport edge when the kid is
     * collapsed; node is the kid.
     */
    class Branch {
        Point2D kidEnd;

        Point2D parentEnd;

        Color color;

        DendrogramModel.Node node;
    }

    /**
     * One segment at a parent's height, spanning the lowest to the highest leaf-axis position of
     * its kids; node is the parent, so the segment is highlighted when the parent is selected.
     */
    class Cross {
        Point2D minEnd;

        Point2D maxEnd;

        Color color;

        DendrogramModel.Node node;
    }

    /**
     * Maps data coordinates to pixels and back, reading the chart's viewport, clipRect,
     * orientation and fisheye fields on every call instead of holding copies.
     */
    class Transformation implements TransformInterface {
        // true when this transformation is used by the tree axis
        boolean treeAxis;
        /**
         * Recomputed by decideParameters at the start of each project or unProject call.
         */
        boolean inverseX, inverseY;
        boolean fisheyeX, fisheyeY;

        Transformation(boolean tree) {
            treeAxis = tree;
        }

        /**
         * Maps one data point into clipRect, linearly or through fisheyeProject. With xMin 0, xMax
         * 10, clipRect x 20 and width 200, wx 2 lands at 200*2/10+20 = 60, or at 200-40+20 = 180
         * when x is inverted. A zero-length range maps to the rectangle's origin, and the result
         * goes into vec when one is given.
         */
        public double[] project(double wx, double wy, double wz, double[] vec) {
            double[] ret;
            if (vec == null) {
                if ((ret = new double[3]) == null) {
                    return null;
                }
            } else {
                ret = vec;
            }
            // Pre-filled with NaN, so the early return below hands back NaN coordinates while the
            // viewport is unset.
            ret[0] = ret[1] = Double.NaN;

            if (Double.isNaN(xMin) || Double.isNaN(xMax) || Double.isNaN(yMin) || Double.isNaN(yMax)) {
                return ret;
            }
            // Called on every projection because orientation, reversedTree and fisheyeView can
            // change between calls.
            decideParameters();
            double w = clipRect.width;
            double h = clipRect.height;
            double xo = clipRect.x;
            double yo = clipRect.y;
            // Fisheye takes precedence over plain inversion; fisheyeProject applies the inversion
            // itself.
            if (fisheyeX) {
                ret[0] = (xMax == xMin ? xo : fisheyeProject(wx, wy, wz, true));
            } else if (inverseX) {
                ret[0] = (xMax == xMin ? xo : w - w * (wx - xMin) / (xMax - xMin) + xo);
            } else {
                ret[0] = (xMax == xMin ? xo : w * (wx - xMin) / (xMax - xMin) + xo);
            }
            if (fisheyeY) {
                ret[1] = (yMax == yMin ? yo : fisheyeProject(wx, wy, wz, false));
            } else if (inverseY) {
                ret[1] = (yMax == yMin ? yo : h - h * (wy - yMin) / (yMax - yMin) + yo);
            } else {
                ret[1] = (yMax == yMin ? yo : h * (wy - yMin) / (yMax - yMin) + yo);
            }
            ret[2] = 0.0;
            return ret;
        }

        /**
         * Reverses project: with the numbers above, pixel 60 gives 10*(60-20)/200 = 2, and pixel
         * 180 also gives 2 when x is inverted. A zero-width clipRect returns the range minimum
         * instead of dividing by zero.
         */
        public double[] unProject(double pixX, double pixY, double pixZ, double[] vec) {
            double w, h, xo, yo;
            double[] ret;

            if (vec == null) {
                if ((ret = new double[3]) == null) {
                    return null;
                }
            } else {
                ret = vec;
            }
            ret[0] = ret[1] = Double.NaN;

            if (Double.isNaN(xMin) || Double.isNaN(xMax) || Double.isNaN(yMin) || Double.isNaN(yMax)) {
                return ret;
            }
            decideParameters();
            w = clipRect.width;
            h = clipRect.height;
            xo = clipRect.x;
            yo = clipRect.y;
            if (fisheyeX) {
                ret[0] = (w == 0.0 ? xMin : fisheyeUnProject(pixX, pixY, pixZ, true));
            } else if (inverseX) {
                ret[0] = (w == 0.0 ? xMin : (xMax - xMin) * (w + xo - pixX) / w + xMin);
            } else {
                ret[0] = (w == 0.0 ? xMin : (xMax - xMin) * (pixX - xo) / w + xMin);
            }
            if (fisheyeY) {
                ret[1] = (h == 0.0 ? yMin : fisheyeUnProject(pixX, pixY, pixZ, false));
            } else if (inverseY) {
                ret[1] = (h == 0.0 ? yMin : (yMax - yMin) * (h + yo - pixY) / h + yMin);
            } else {
                ret[1] = (h == 0.0 ? yMin : (yMax - yMin) * (pixY - yo) / h + yMin);
            }
            ret[2] = 0.0;
            return ret;
        }

        /**
         * Normalises the coordinate to -1..1 across the viewport, shifts it by the focus point and
         * bends it with g(t) = (1+d)t/(dt+1). It then rescales so the viewport ends stay at -1 and
         * 1, and maps the result into clipRect. With d 7 and focus 0, a point halfway from centre
         * to edge (t 0.5) moves to 8*0.5/4.5 ≈ 0.89, so space near the focus is stretched and the
         * edges are squeezed.
         */
        private double fisheyeProject(double wxOri, double wyOri, double wzOri, boolean horizontal) {

            // transform using fisheye function
            double fp = (horizontal ? focusPointX : focusPointY);
            double df = (horizontal ? distortionFactorX : distortionFactorY);

            double wMin = (horizontal ? xMin : yMin);
            double wMax = (horizontal ? xMax : yMax);
            double wOri = (horizontal ? wxOri : wyOri);

            // transform to -1 to 1 range
            double ret = 2 * (wOri - wMin) / (wMax - wMin) - 1;

            // adjust focus point
            ret -= fp;

            // apply distortion factor
            double at = Math.abs(ret);
            boolean negative = ret < 0;
            // The sign is stripped first and restored below, so the curve is symmetric about the
            // focus.
            ret = (1 + df) * at / (df * at + 1);

            if (negative) {
                ret = -ret;
            }

            // adjust fish to -1 to 1 range
            if (fp != 0.0) {
                // rmin and rmax are where the viewport ends land after the shift and bend; mapping
                // them back onto -1..1 keeps the whole viewport inside clipRect. With focus 0 they
                // equal -1 and 1, so the step can be skipped.
                double rmin = -(1 + df) * (1 + fp) / (df * (1 + fp) + 1);
                double rmax = (1 + df) * (1 - fp) / (df * (1 - fp) + 1);
                ret = 2 * (ret - rmin) / (rmax - rmin) - 1;
            }

            // transform to pixel range
            double oo = (horizontal ? clipRect.x : clipRect.y);
            double len = (horizontal ? clipRect.width : clipRect.height);
            boolean inv = (horizontal ? inverseX : inverseY);
            // Back from -1..1 to pixels along the chosen axis, flipped when that axis is inverted,
            // as in the linear branch of project.
            ret = (ret + 1) * len / 2;
            if (inv) {
                ret = len - ret + oo;
            } else {
                ret = ret + oo;
            }

            return ret;

        }

        /**
         * Undoes fisheyeProject step by step in reverse order: pixel to -1..1, undo the end
         * rescaling, invert the curve, add the focus back, then scale to the viewport range.
         */
        private double fisheyeUnProject(double pixXOri, double pixYOri, double pixZOri, boolean horizontal) {
            // inverse transform using fisheye function
            double fp = (horizontal ? focusPointX : focusPointY);
            double df = (horizontal ? distortionFactorX : distortionFactorY);

            double oo = (horizontal ? clipRect.x : clipRect.y);
            double len = (horizontal ? clipRect.width : clipRect.height);
            boolean inv = (horizontal ? inverseX : inverseY);
            double pixOri = (horizontal ? pixXOri : pixYOri);

            // transform from pixel range to -1 to 1 range
            double ret = (inv ? len - pixOri + oo : pixOri - oo);
            ret = 2 * ret / len - 1;

            // adjust fish to -1 to 1 range
            if (fp != 0.0) {
                double rmin = -(1 + df) * (1 + fp) / (df * (1 + fp) + 1);
                double rmax = (1 + df) * (1 - fp) / (df * (1 - fp) + 1);
                ret = (ret + 1) * (rmax - rmin) / 2 + rmin;
            }

            // inverse of magnification factor
            double rabs = Math.abs(ret);
            boolean negative = ret < 0;
            // Solving r = (1+d)t/(dt+1) for t gives t = r/(1+d-rd).
            ret = rabs / (1 + df - rabs * df);

            if (negative) {
                ret = -ret;
            }

            // The focus shift is removed only after the curve is inverted, mirroring the order in
            // fisheyeProject.
            ret = ret + fp;

            double wMin = (horizontal ? xMin : yMin);
            double wMax = (horizontal ? xMax : yMax);
            ret = (ret + 1) * (wMax - wMin) / 2 + wMin;

            return ret;
        }

        /**
         * Picks the inversion and fisheye flags from orientation, reversedTree and whether this is
         * the tree-axis transformation. In orientation 0 the chart's x runs right to left unless
         * the tree is reversed, and y is always flipped. In orientation 1, x never flips, and y
         * flips for the tree axis, or for the chart only when the tree is reversed. Both fisheye
         * flags follow fisheyeView.
         */
        private void decideParameters() {

            if (orientation == 0) { // horizontal
                inverseX = (treeAxis ? false : !reversedTree);
                inverseY = true; // windows Y coord is inversed.
                fisheyeX = fisheyeView;
                fisheyeY = fisheyeView;
            } else {
                inverseX = false;
                inverseY = (treeAxis ? true : reversedTree); // windows Y coord is inversed in vertical mode
                fisheyeX = fisheyeView;
                fisheyeY = fisheyeView;
            }
        }

        /**
         * Ignores the axis index: returns true for the chart transform and false for the tree-axis
         * one; setReverse below ignores its arguments.
         */
        public boolean isReverse(int ax) {
            return (treeAxis ? false : true);

        }

        public void setReverse(int ax, boolean r) {
            return;
        }
    }

    /**
     * Sets defaults with a NaN viewport, so nothing projects until build. A null or non-filter
     * dobj is rejected by setDataSource and leaves treeModel null.
     */
    public DendrogramChart(Object dobj) {
        super();

        visible = true;
        opacity = 1.0;
        rebuildRequired = true;
        selectionColor = new Color(255, 197, 0);
        nodeColor = Color.black;
        nodeWidth = 1;
        orientation = 0;
        treeModel = null;
        dataIn = null;
        dataOut = null;
        heightAxis = null;
        treeAxis = null;
        branchList = new ArrayList();
        crossList = new ArrayList();
        redrawListener = new ArrayList();
        dataChanged = false;
        redraw = true;
        xMin = Double.NaN;
        xMax = Double.NaN;
        yMin = Double.NaN;
        yMax = Double.NaN;
        propertyIndex = new ArrayList();
        propertyValue = new ArrayList();

        setDataSource(dobj);

        transformObj = new Transformation(false);

        userSetProperties.appendProperties(supportedProperties);
    }

    /**
     * Starts without a source; setDataSource must be called before build can succeed.
     */
    public DendrogramChart() {
        this(null);
    }

    public Axes getHeightAxis() {
        return heightAxis;
    }

    /**
     * axis must not be null, as it is used at once. The handler is made only on the first call, so
     * later calls keep the handler built for the first axis.
     */
    public void setHeightAxis(Axes axis) {
        heightAxis = axis;
        heightAxis.setTransformObject(transformObj);
        if (heightHandler == null) {
            heightHandler = new AxisZoomPanHandler(heightAxis);
            heightHandler.addViewportListener(this);
        }
    }

    public AxisZoomPanHandler getHeightHandler() {
        return heightHandler;
    }

    public Axes getTreeAxis() {
        return treeAxis;
    }

    /**
     * A null axis skips the transform, but the handler is still made on the first call, with
     * whatever axis was passed then.
     */
    public void setTreeAxis(Axes axis) {
        treeAxis = axis;
        if (treeAxis != null) {
            treeAxis.setTransformObject(new Transformation(true));
        }

        if (treeHandler == null) {
            treeHandler = new AxisZoomPanHandler(treeAxis);
            treeHandler.addViewportListener(this);
        }
    }

    public AxisZoomPanHandler getTreeHandler() {
        return treeHandler;
    }

    /**
     * Name and Parent are required; Height is optional, and build falls back to tree levels
     * without it.
     */
    public boolean isDataAssigned() {
        return (getVariable("Name") != null && getVariable("Parent") != null) ? true : false;
    }

    /**
     * Moves the fisheye focus by a mouse drag: moving half the clip width or height shifts the
     * focus by 1, and the result is clamped to -1..1. For example, a 50-pixel drag on a
     * 400-pixel-wide area adds 50/200 = 0.25. dir_x selects the horizontal focus when the dragged
     * axis runs across the screen, and the sign of delta follows each axis's direction.
     */
    public void updateFisheyeFocusPoint(Point startPt, Point currentPt, boolean treeAxis) {

        // true: Horizontal fisheye view
        boolean dir_x = ((orientation == 0 && !treeAxis) ||
                (orientation == 1 && treeAxis));

        double focus_diff;

        if (dir_x) {
            int delta;
            if (treeAxis) {
                delta = startPt.x - currentPt.x;
            } else {
                delta = currentPt.x - startPt.x;
            }
            focus_diff = (delta) / ((double) clipRect.width * 0.5);
            focusPointX += focus_diff;
            focusPointX = Math.max(-1, Math.min(1, focusPointX));
        } else {
            int delta;
            if (treeAxis) {
                delta = currentPt.y - startPt.y;
            } else {
                delta = startPt.y - currentPt.y;
            }

            focus_diff = (delta) / ((double) clipRect.height * 0.5);
            focusPointY += focus_diff;
            focusPointY = Math.max(-1, Math.min(1, focusPointY));
        }

        // startPt is moved to currentPt so the next call measures only the new movement; this
        // changes the caller's Point.
        startPt.x = currentPt.x;
        startPt.y = currentPt.y;

        fireRedrawEvent(new RedrawEvent(this));
    }

    /**
     * Builds first when needed and returns zero insets if that fails. Each margin comes from the
     * label sizes of the axis on that side; the right margin is half a value-label width of the
     * axis running along x.
     */
    public Insets getOuterMargin(Graphics2D g) {

        Insets om = new Insets(0, 0, 0, 0);
        if (rebuildRequired) {
            if (!build(null)) {
                return om;
            }
        }

        double labelSize;

        // In orientation 0 the tree labels sit on the left, and their height becomes labelSize for
        // computeDistortionFactor; in orientation 1, labelSize 0 makes that method return at once.
        if (orientation == 0) {
            om.left = Math.max(treeAxis.getLeftWidth(g), (int) (0.5 * heightAxis.getValueWidth(g, 0)));
            om.bottom = Math.max(treeAxis.getValueHeight(g, 0), heightAxis.getBottomHeight(g));
            om.right = (int) (0.5 * heightAxis.getValueWidth(g, -1));
            labelSize = treeAxis.getValueHeight(g, -1);
        } else {
            om.left = Math.max(heightAxis.getLeftWidth(g), (int) (0.5 * treeAxis.getValueWidth(g, 0)));
            om.bottom = Math.max(heightAxis.getValueHeight(g, 0), treeAxis.getBottomHeight(g));
            om.right = (int) (0.5 * treeAxis.getValueWidth(g, -1));
            labelSize = 0; // height axis is always in left
        }

        if (isFisheyeView()) {
            computeDistortionFactor(labelSize);
        }

        return om;
    }

    /**
     * heightAxis must already be set; treeAxis may be null.
     */
    public void setChartAreaDimension(Dimension d) {

        chartAreaDimension = d;

        heightAxis.setChartAreaDimension(d);
        if (treeAxis != null) {
            treeAxis.setChartAreaDimension(d);
        }
    }

    public Rectangle getChartClipArea() {

        return clipRect;
    }

    /**
     * A null rectangle is ignored and the previous one kept; otherwise both axes get the same
     * screen area, so their ticks use the rectangle the geometry is projected into.
     */
    public void setChartClipArea(Rectangle rect) {
        if (rect == null) {
            return;
        }
        clipRect = rect;

        heightAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        if (treeAxis != null) {
            treeAxis.setScreenArea(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
        }
    }

    public Object[] getOrderedLeaves() {
        return orderedLeaves;
    }

    /**
     * Returns one label per axis value. In orientation 0, leaf i sits at position size-1-i, so the
     * array is reversed to put the label for position k at index k; in orientation 1 positions
     * already equal indices. Needs a prior build, since orderedLeaves starts out null.
     */
    public Object[] getTreeAxisLabels() {
        if (orientation == 1) {
            return orderedLeaves;
        } else {
            int len = orderedLeaves.length;
            Object reverse[] = new Object[len];
            for (int i = 0; i < orderedLeaves.length; i++) {
                reverse[len - 1 - i] = orderedLeaves[i];
            }
            return reverse;
        }
    }

    /**
     * Places leaves at integer positions in the model's leaf-map iteration order. With three
     * leaves A, B and C, orientation 0 gives positions 2, 1, 0 and orientation 1 gives 0, 1, 2,
     * while orderedLeaves becomes [A, B, C]. Always returns true.
     */
    private boolean buildDendrogram(Object buildData) {
        HashMap leaves = treeModel.getLeaves();
        int level = treeModel.getTreeLevel();
        HashMap positions = new HashMap();

        orderedLeaves = new Object[leaves.size()];

        Iterator iter = leaves.keySet().iterator();
        DendrogramModel.Node leaf;
        int size = leaves.size();
        for (int i = 0; i < size; i++) {
            leaf = (DendrogramModel.Node) iter.next();
            if (orientation == 0) {
                positions.put(leaf, new Double(size - 1 - i));
            } else {
                positions.put(leaf, new Double(i));
            }
            orderedLeaves[i] = leaf.name;
        }

        // Read before buildBranchAndCross, because that method ends collapsed branches at xMin or
        // xMax (or yMin or yMax) depending on it.
        reversedTree = treeModel.isReversedTree();

        buildBranchAndCross(leaves, positions, level);

        return true;
    }

    /**
     * Works one level at a time from the deepest. Each node at that level that is its parent's
     * first child produces a Branch for every sibling and a Cross for the parent; the siblings
     * then leave the working maps and the parent joins them at the midpoint of its kids'
     * positions. For example, kids at 0 and 2 give a Cross from 0 to 2 and put the parent at 1.
     * The method then recurses one level up and stops at the first entry without a parent.
     */
    private void buildBranchAndCross(HashMap leaves, HashMap positions, int level) {
        DendrogramModel.Node leaf, parent, kid;
        Branch b;
        Cross c;
        int i;

        // Keys are copied to an array first because the loop removes kids from leaves and adds
        // parents to it while walking.
        Object leaveArray[] = leaves.keySet().toArray();
        for (i = 0; i < leaveArray.length; i++) {
            leaf = (DendrogramModel.Node) leaveArray[i];

            if (leaf.parent == null) { // all leaves are processed
                return;
            }
            // The firstChild test handles each sibling group once, and the level test leaves
            // shallower entries for a later pass.
            if (leaf.firstChild && leaf.level == level) {
                // process this sibling
                parent = leaf.parent;
                int numKids, k;
                numKids = parent.children.size();
                double vmin, vmax, v = 0.0;
                vmin = Double.MAX_VALUE;
                vmax = -Double.MAX_VALUE;
                for (k = 0; k < numKids; k++) {
                    kid = (DendrogramModel.Node) parent.children.get(k);
                    v = ((Number) positions.get(kid)).doubleValue();
                    if (v < vmin) {
                        vmin = v;
                    }
                    if (v > vmax) {
                        vmax = v;
                    }
                    b = new Branch();
                    if (orientation == 0) {
                        // A collapsed kid runs out to the viewport edge instead of its own height;
                        // build sets that edge just before calling buildDendrogram.
                        if (kid.collapsed) {
                            b.kidEnd = (reversedTree ? new Point2D.Double(xMin, v) : new Point2D.Double(xMax, v));
                        } else {
                            b.kidEnd = new Point2D.Double(kid.height, v);
                        }
                        b.parentEnd = new Point2D.Double(parent.height, v);
                    } else {
                        if (kid.collapsed) {
                            b.kidEnd = (reversedTree ? new Point2D.Double(v, yMin) : new Point2D.Double(v, yMax));
                        } else {
                            b.kidEnd = new Point2D.Double(v, kid.height);
                        }
                        b.parentEnd = new Point2D.Double(v, parent.height);
                    }
                    b.node = kid;
                    branchList.add(b);

                    leaves.remove(kid);
                    positions.remove(kid);
                }

                // process parent
                c = new Cross();
                if (orientation == 0) {
                    c.minEnd = new Point2D.Double(parent.height, vmin);
                    c.maxEnd = new Point2D.Double(parent.height, vmax);
                } else {
                    c.minEnd = new Point2D.Double(vmin, parent.height);
                    c.maxEnd = new Point2D.Double(vmax, parent.height);
                }
                c.node = parent;
                crossList.add(c);

                // The parent is added as a new entry, so the next, shallower pass treats it like a
                // leaf.
                leaves.put(parent, "leaf");
                positions.put(parent, new Double((vmin + vmax) * .5));
            }
        }

        // One recursion per level, so the call depth equals the tree level.
        level--;
        // do next level
        buildBranchAndCross(leaves, positions, level);
    }

    public Color getSelectionColor() {
        return selectionColor;
    }

    /**
     * Takes a Color or a colour string. Null or an unparsable string changes nothing; any other
     * type keeps the colour but still fires a redraw.
     */
    public void setSelectionColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            selectionColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col == null) {
                return;
            } else {
                selectionColor = col;
            }
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Color getNodeColor() {
        return nodeColor;
    }

    /**
     * Same input rules as setSelectionColor, but it also marks NODE_COLOR as user set.
     */
    public void setNodeColor(Object c) {
        if (c == null) {
            return;
        }
        if (c instanceof Color) {
            nodeColor = (Color) c;
        } else if (c instanceof String) {
            Color col = ColorParse.getColorFromString((String) c);
            if (col == null) {
                return;
            } else {
                nodeColor = col;
            }
        }
        userSetProperties.set(DendrogramPropertyInterface.NODE_COLOR);

        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getNodeWidth() {
        return nodeWidth;
    }

    /**
     * Zero or negative widths are ignored without an event.
     */
    public void setNodeWidth(int w) {
        if (w <= 0) {
            return;
        }
        nodeWidth = w;

        userSetProperties.set(DendrogramPropertyInterface.NODE_WIDTH);

        fireRedrawEvent(new RedrawEvent(this));
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only 0 and 1 are accepted, and an unchanged value does nothing. A rebuild is required
     * because segments store their coordinates by orientation. The fisheye focus is cleared so the
     * next build places it again on the new height axis.
     */
    public void setOrientation(int o) {
        switch (o) {
        case 0:
        case 1:
            break;
        default:
            return;
        }
        if (orientation == o) {
            return;
        }
        orientation = o;

        userSetProperties.set(DendrogramPropertyInterface.ORIENTATION);

        rebuildRequired = true;
        focusPointY = focusPointX = Double.NaN;
        fireRedrawEvent(new RedrawEvent(this));
    }

    public boolean isFisheyeView() {
        return fisheyeView;
    }

    /**
     * Both axes must be set, as each gets the new flag. Turning fisheye on resets the viewport,
     * which also sets the focus and distortion; turning it off only redraws.
     */
    public void setFisheyeView(boolean b) {
        if (fisheyeView == b) {
            return;
        }
        fisheyeView = b;

        userSetProperties.set(DendrogramPropertyInterface.FISHEYE_VIEW);

        treeAxis.setFisheyeView(fisheyeView);
        heightAxis.setFisheyeView(fisheyeView);

        if (fisheyeView) {
            resetViewport();
        } else {
            fireRedrawEvent(new RedrawEvent(this));
        }
    }

    public boolean isHighlightRequired() {
        return (numSelectedNodes > 0);
    }

    public ArrayList getSelectedValues() {
        return treeModel.getSelectedValues();
    }

    /**
     * Tests a 5x5 pixel box starting one pixel above and left of the click, and stops at the first
     * hit.
     */
    public boolean setSelection(int mouseX, int mouseY, boolean extend) {
        Rectangle rect = new Rectangle(mouseX - 1, mouseY - 1, 5, 5);
        return setSelection(rect, extend, false);
    }

    /**
     * Tests every branch that crosses the dragged rectangle.
     */
    public boolean setSelection(Rectangle rect, boolean extend) {
        return setSelection(rect, extend, true);
    }

    /**
     * Unprojects the two pixel corners and orders them so the data rectangle has positive width
     * and height. In orientation 0 without reversal, both x and y are inverted, so pt2 holds the
     * smaller values and becomes the origin. With extend, each hit branch's node toggles;
     * otherwise all selections are cleared, the hits are selected and true is returned. No event
     * is fired, so the caller decides from the result whether to redraw.
     */
    private boolean setSelection(Rectangle rect, boolean extend, boolean all) {
        double pt1[], pt2[];
        Rectangle2D rect2D;

        pt1 = unProject(rect.getX(), rect.getY(), 0.0f, null);
        pt2 = unProject(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), 0.0f, null);
        if (orientation == 0) {
            if (reversedTree) {
                rect2D = new Rectangle2D.Double(pt1[0], pt2[1], pt2[0] - pt1[0], pt1[1] - pt2[1]);
            } else {
                rect2D = new Rectangle2D.Double(pt2[0], pt2[1], pt1[0] - pt2[0], pt1[1] - pt2[1]);
            }
        } else {
            if (reversedTree) {
                rect2D = new Rectangle2D.Double(pt1[0], pt2[1], pt2[0] - pt1[0], pt1[1] - pt2[1]);
            } else {
                rect2D = new Rectangle2D.Double(pt1[0], pt1[1], pt2[0] - pt1[0], pt2[1] - pt1[1]);
            }
        }

        Line2D line = new Line2D.Double();
        boolean fire = false;
        int i;

        Branch b;

        if (extend) {
            i = 0;
            while (i < branchList.size()) {

                b = (Branch) branchList.get(i);

                line.setLine(b.kidEnd, b.parentEnd);
                if (line.intersects(rect2D)) {

                    fire = true;

                    if (b.node.selected) {
                        treeModel.setSelection(b.node, false);
                        numSelectedNodes--;
                    } else {
                        treeModel.setSelection(b.node, true);
                        numSelectedNodes++;
                    }
                    if (!all) {
                        break;
                    }
                }
                i++;
            }
        } else {
            fire = true;
            treeModel.setSelectAll(false);
            numSelectedNodes = 0;
            i = 0;
            while (i < branchList.size()) {

                b = (Branch) branchList.get(i);
                line.setLine(b.kidEnd, b.parentEnd);
                if (line.intersects(rect2D)) {
                    treeModel.setSelection(b.node, true);
                    numSelectedNodes++;
                    if (!all) {
                        break;
                    }
                }
                i++;
            }
        }
        return fire;
    }

    /**
     * Toggles collapse on the node of the first branch inside the same 5x5 box a click uses. A hit
     * on a node without children ends the search without any change. On a change a rebuild is
     * required and true is returned, but no event is fired, so the caller must rebuild and redraw.
     */
    public boolean setCollapse(int mouseX, int mouseY) {
        Rectangle rect = new Rectangle(mouseX - 1, mouseY - 1, 5, 5);
        double pt1[], pt2[];
        Rectangle2D rect2D;

        pt1 = unProject(rect.getX(), rect.getY(), 0.0f, null);
        pt2 = unProject(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight(), 0.0f, null);
        if (orientation == 0) {
            if (reversedTree) {
                rect2D = new Rectangle2D.Double(pt1[0], pt2[1], pt2[0] - pt1[0], pt1[1] - pt2[1]);
            } else {
                rect2D = new Rectangle2D.Double(pt2[0], pt2[1], pt1[0] - pt2[0], pt1[1] - pt2[1]);
            }
        } else {
            if (reversedTree) {
                rect2D = new Rectangle2D.Double(pt1[0], pt2[1], pt2[0] - pt1[0], pt1[1] - pt2[1]);
            } else {
                rect2D = new Rectangle2D.Double(pt1[0], pt1[1], pt2[0] - pt1[0], pt2[1] - pt1[1]);
            }

        }

        Line2D line = new Line2D.Double();
        boolean fire = false;
        int i;

        Branch b;

        i = 0;
        while (i < branchList.size()) {

            b = (Branch) branchList.get(i);
            line.setLine(b.kidEnd, b.parentEnd);
            if (line.intersects(rect2D)) {
                // leaf can't be collapsed
                if (b.node.children != null && b.node.children.size() != 0) {
                    fire = true;
                    boolean collapse = !b.node.collapsed;

                    treeModel.setCollapse(b.node, collapse);
                }
                break;
            }
            i++;
        }
        if (fire) {
            rebuildRequired = true;
            dataChanged = true;
        }
        return fire;
    }

    /**
     * Finds the first branch under the same 5x5 box a click selection uses, and returns null when
     * none is hit. The text has one line with the Name description and the node name, and a second
     * line with the Height description and the formatted height when Height is assigned.
     */
    public String getToolTipText(int mouseX, int mouseY) {

        double pt1[], pt2[];
        Rectangle2D rect2D;

        pt1 = unProject(mouseX - 1, mouseY - 1, 0.0f, null);
        pt2 = unProject(mouseX + 4, mouseY + 4, 0.0f, null);
        if (orientation == 0) {
            if (reversedTree) {
                rect2D = new Rectangle2D.Double(pt1[0], pt2[1], pt2[0] - pt1[0], pt1[1] - pt2[1]);
            } else {
                rect2D = new Rectangle2D.Double(pt2[0], pt2[1], pt1[0] - pt2[0], pt1[1] - pt2[1]);
            }
        } else {
            if (reversedTree) {
                rect2D = new Rectangle2D.Double(pt1[0], pt2[1], pt2[0] - pt1[0], pt1[1] - pt2[1]);
            } else {
                rect2D = new Rectangle2D.Double(pt1[0], pt1[1], pt2[0] - pt1[0], pt2[1] - pt1[1]);
            }
        }

        Line2D line = new Line2D.Double();

        Branch b;
        DendrogramModel.Node node = null;
        for (int i = 0; i < branchList.size(); i++) {

            b = (Branch) branchList.get(i);

            line.setLine(b.kidEnd, b.parentEnd);

            if (line.intersects(rect2D)) {

                node = b.node;
                break;
            }
        }

        if (node == null) {
            return null;
        }

        // The format text comes from the bundle, falling back to "{0} : {1}".
        Message probeMessage = new Message(ResourceLoader.getResourceString(
                rb, "DendrogramChart.Probe.fmt.txt", "{0} : {1}"));
        String cstr = "";
        String hstr = "";

        // cluster string
        cstr = probeMessage.toString(
                (String) treeModel.getVariableDescription(getVariable("Name")),
                node.name.toString())
                + "\n";
        // height string
        if (getVariable("Height") != null) {
            // The height is formatted with dataIn's format for that variable, so the tip shows it
            // as the data source formats it.
            Object format = dataIn.getFormat(getVariable("Height"), null);
            hstr = probeMessage.toString(
                    (String) treeModel.getVariableDescription(getVariable("Height")),
                    dataIn.getFormattedValue(getVariable("Height"), new Double(node.height), format));
        }

        return cstr + hstr;
    }

    /**
     * Both helpers go through transformObj, the chart-side transformation.
     */
    private double[] project(double x, double y, double z, double[] output) {
        return transformObj.project(x, y, z, output);
    }

    private double[] unProject(double pixelX, double pixelY, double pixelZ, double[] output) {
        return transformObj.unProject(pixelX, pixelY, pixelZ, output);
    }

    /**
     * transformObj returns true for every axis.
     */
    public boolean isReverse(int axis) {
        return transformObj.isReverse(axis);
    }

    public void setReverse(int axis, boolean flag) {
        transformObj.setReverse(axis, flag);
    }

    /**
     * In orientation 0 only, picks distortionFactorY so that, under the curve g and ignoring the
     * end rescaling, the slot between x2 and x1 leaf steps from the focus gets exactly one label
     * height. The quadratic a d² + b d + c = 0 comes from g(x1) - g(x2) = c in -1..1 units.
     * Example: height 600, labels 12, viewport 100 leaves; 200/12 gives 16, capped to 7, so x1 4
     * and x2 3 become 0.08 and 0.06, c is 0.04, and the smaller root is d ≈ 1.42.
     */
    private void computeDistortionFactor(double treeLabelSize) {
        // tree label size should be in pixel unit

        if (treeLabelSize <= 0.0) {
            return;
        }

        if (orientation == 0) {
            int num = (int) (clipRect.height / treeLabelSize);

            // When every leaf in the viewport fits at full label height, the factor is 0 and the
            // leaf axis stays linear.
            if (num > yMax - yMin) {
                distortionFactorY = 0;
            } else {

                num = (int) (((double) clipRect.height / 3) / treeLabelSize);
                num = Math.min(num, 7);

                double x1 = Math.ceil(num * 0.5);
                double x2 = x1 - 1;

                x1 = x1 / (yMax - yMin) * 2;
                x2 = x2 / (yMax - yMin) * 2;
                double c = treeLabelSize / (double) clipRect.height * 2;

                double a = c * x1 * x2;
                double b = c * x1 + c * x2 - x1 + x2;
                c = c - x1 + x2;

                double delta = b * b - 4 * a * c;
                // A negative discriminant is treated as zero, giving a double root; the smaller
                // root is kept below.
                delta = Math.sqrt(Math.max(delta, 0));

                double d1 = (-b + delta) / (2 * a);
                double d2 = (-b - delta) / (2 * a);

                distortionFactorY = Math.min(d1, d2);

            }
        }

    }

    /**
     * Centres the leaf-axis focus and puts the height-axis focus at two thirds of the tree level,
     * converted to -1..1. With level 4, focusLevel ≈ 2.67 and hfp = 5.33/3 - 1 ≈ 0.78. Both
     * distortion factors go back to 7, and a tree of level 0 is left unchanged.
     */
    private void resetFisheyeViewParameters() {
        int level = treeModel.getTreeLevel();
        if (level == 0) {
            return; // single leaf !
        }

        double focusLevel = (double) level * 2 / 3;
        double hfp = (2 * focusLevel) / ((double) level - 1) - 1;

        if (orientation == 0) {
            focusPointY = 0;
            focusPointX = hfp;
        } else {
            focusPointX = 0;
            focusPointY = hfp;
        }

        distortionFactorX = 7.0;
        distortionFactorY = 7.0;

        // A zero drag leaves the focus where it is but clamps the height-axis focus to -1..1 and
        // fires a redraw.
        updateFisheyeFocusPoint(new Point(0, 0), new Point(0, 0), false);

    }

    // interface GeometryInterface ///////////////////////////////////////////////
    // Methods for creation, build, etc.
    //
    /**
     * Does nothing.
     *
     * @return always true
     */
    public boolean create(Object createData) {
        return true;

    }

    @Override
    public boolean isRebuildRequired() {
        return rebuildRequired;
    }

    /**
     * Lays out the whole chart when rebuildRequired is set: rebuilds the model tree, sets the
     * height range and axis, creates branches and crosses, then sets up the leaf axis and the
     * fisheye focus. Returns false without clearing rebuildRequired when there is no model, when
     * Name or Parent is missing, or when the model fails to build.
     */
    @Override
    public boolean build(Object buildData) {
        if (!rebuildRequired) {
            return true;
        }

        if (treeModel == null) {
            return false;
        }

        if (!isDataAssigned()) {
            return false;
        }

        // After a failed model build the old segments are dropped, so draw paints nothing.
        if (!treeModel.buildUpTree()) {
            if (branchList != null) {
                branchList.clear();
            }
            if (crossList != null) {
                crossList.clear();
            }
            numSelectedNodes = 0;
            return false;
        }

        branchList.clear();
        crossList.clear();

        numSelectedNodes = 0;

        Object[] values;
        double min, max;

        // Height's two role values go to the axis, and the range is then replaced by the end tick
        // values the axis laid out, so branch heights line up with the tick marks.
        if (getVariable("Height") != null) {
            min = ((Number) getRoleValue("Height", 0)).doubleValue();
            max = ((Number) getRoleValue("Height", 1)).doubleValue();

            if (orientation == 0) {
                heightAxis.setRole(getVariable("Height"), "XAxis");
            } else {
                heightAxis.setRole(getVariable("Height"), "YAxis");
            }
            heightAxis.setVisible(true);
            heightAxis.setLabel(treeModel.getVariableDescription(getVariable("Height")));
            heightAxis.setGridLines(Boolean.FALSE);
            heightAxis.setAxis(new Double(min), new Double(max), -1, -1, null, Boolean.TRUE, null);
            heightAxis.layoutValueLabels(null);

            double[] ends = heightAxis.getMinMaxTickMarkValues();
            min = ends[0];
            max = ends[1];

        } else {
            // Without a Height variable the axis is hidden and heights run from 0 to the tree
            // level.
            heightAxis.setVisible(false);
            min = 0.0;
            max = treeModel.getTreeLevel();
        }

        // The height range becomes both the viewport and the data extent on that dimension; the
        // handler's smallest zoom is zoomLimitParm times the range.
        if (orientation == 0) {
            xMin = min;
            dataXMin = min;
            xMax = max;
            dataXMax = max;
            heightHandler.setDataRange(dataXMin, dataXMax);
            heightHandler.setMinimumViewportRange(silkDefaults.zoomLimitParm * (dataXMax - dataXMin));
        } else {
            yMin = min;
            dataYMin = min;
            yMax = max;
            dataYMax = max;
            heightHandler.setDataRange(dataYMin, dataYMax);
            heightHandler.setMinimumViewportRange(silkDefaults.zoomLimitParm * (dataYMax - dataYMin));
        }

        // Runs after the height range is set, because collapsed branches end at its edges.
        boolean rc = buildDendrogram(buildData);

        if (treeAxis != null) {
            if (orientation == 0) {
                treeAxis.setRole(getVariable("Name"), "YAxis");
            } else {
                treeAxis.setRole(getVariable("Name"), "XAxis");
            }
            treeAxis.setGridLines(Boolean.FALSE);
            treeAxis.setLabel(Boolean.FALSE);
            treeAxis.setLine(Boolean.FALSE);
            treeAxis.setMajorTicks(Boolean.FALSE);
            values = getTreeAxisLabels();
            // One axis value per leaf, from 0 to n-1, labelled by getTreeAxisLabels.
            treeAxis.setAxis(new Double(0.0), new Double((double) values.length - 1), -1, -1, values, Boolean.TRUE, null);
            treeAxis.layoutValueLabels(null);
            if (orientation == 0) {
                // Half a slot of margin at each end, so 5 leaves give -0.5..4.5; without a tree
                // axis these bounds are not set here.
                dataYMin = yMin = -0.5;
                dataYMax = yMax = (double) values.length - 1 + 0.5;
                treeHandler.setDataRange(dataYMin, dataYMax);
            } else {
                dataXMin = xMin = -0.5;
                dataXMax = xMax = (double) values.length - 1 + 0.5;
                treeHandler.setDataRange(dataXMin, dataXMax);
            }
            // The smallest zoom on the leaf axis is one leaf slot.
            treeHandler.setMinimumViewportRange(1.0); // set to minimum freedom

        }

        // Rebuilds keep an existing focus; it is placed here only while unset.
        if (isFisheyeView()) {
            if (Double.isNaN(focusPointX) || Double.isNaN(focusPointY)) {
                resetFisheyeViewParameters();
            }
        }
        rebuildRequired = false;
        dataChanged = false;
        // Mutes fireRedrawEvent until the next draw.
        redraw = true;

        return rc;
    }

    /**
     * Draws even when build fails, using whatever segments remain, and skips the highlight pass.
     */
    @Override
    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        boolean status;

        // Invoke build method.  This guy returns true if it succeeds.
        status = build(buildData);

        // Draw geometry.
        draw(drawContext, false);

        return status;
    }

    // Inherited from RenderInterface //////////////////////////////////////////
    public long getMasks() {
        return 0L;
    }

    public long setMasks(long m, long value) {
        return 0L;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean viz) {
        visible = viz;
        fireRedrawEvent(new RedrawEvent(this));
    }

    public Object getOpacityValue() {
        return new Double(opacity);
    }

    /**
     * Rejects null, non-Number values and values outside 0..1 with false; an equal value returns
     * true without an event.
     */
    public boolean setOpacityValue(Object newOpacity) {
        if (newOpacity == null) {
            return false;
        }
        if (!(newOpacity instanceof Number)) {
            return false;
        }
        double newValue = ((Number) newOpacity).doubleValue();
        if (newValue < 0.0 || newValue > 1.0) {
            return false;
        }
        if (newValue != opacity) {
            opacity = newValue;
            fireRedrawEvent(new RedrawEvent(this));
        }
        return true;
    }

    /**
     * Projects and paints every branch, then every cross, in nodeColor, truncating pixel
     * coordinates to int. The stroke and composite are restored before returning, and clearing
     * redraw at the end lets later changes fire events again.
     */
    @Override
    public void draw(Object p, boolean callHighlightDraw) {
        if (p == null) {
            return;
        }
        if (!(p instanceof Graphics2D)) {
            return;
        }
        if (!visible) {
            return;
        }
        if (branchList == null || crossList == null) {
            return;
        }

        Graphics2D g = (Graphics2D) p;

        Composite comp = g.getComposite();
        if (opacity < 1.0) {
            AlphaComposite alphaComp =
                    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) opacity);
            g.setComposite(alphaComp);
        }

        int i;

        Branch b;
        Cross c;
        Stroke oldStroke = g.getStroke();

        g.setColor(nodeColor);

        for (i = 0; i < branchList.size(); i++) {
            b = (Branch) branchList.get(i);

            project(b.kidEnd.getX(), b.kidEnd.getY(), 0.0, scr1);
            project(b.parentEnd.getX(), b.parentEnd.getY(), 0.0, scr2);

            // A collapsed node's branch is two pixels wider, while crosses always use nodeWidth.
            float wd = (b.node.collapsed) ? (float) (nodeWidth + 2) : nodeWidth;
            g.setStroke(new BasicStroke(wd));
            g.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0], (int) scr2[1]);
        }

        g.setStroke(new BasicStroke(nodeWidth));
        for (i = 0; i < crossList.size(); i++) {
            c = (Cross) crossList.get(i);

            project(c.minEnd.getX(), c.minEnd.getY(), 0.0, scr1);
            project(c.maxEnd.getX(), c.maxEnd.getY(), 0.0, scr2);
            g.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0], (int) scr2[1]);
        }

        // The highlight is painted while the opacity composite is still in place.
        if (callHighlightDraw) {
            drawHighlight(p);
        }

        g.setStroke(oldStroke);
        g.setComposite(comp);

        redraw = false;

    }

    /**
     * Repaints only the segments whose node is selected, in selectionColor, over what draw left.
     * Only the stroke is restored; colour and composite stay as they are.
     */
    @Override
    public void drawHighlight(Object p) {
        if (p == null) {
            return;
        }
        if (!(p instanceof Graphics2D)) {
            return;
        }
        if (!visible) {
            return;
        }
        if (branchList == null || crossList == null) {
            return;
        }

        Graphics2D g = (Graphics2D) p;

        int i;

        Branch b;
        Cross c;
        Stroke oldStroke = g.getStroke();

        // draw color differently
        g.setColor(selectionColor);
        for (i = 0; i < branchList.size(); i++) {

            b = (Branch) branchList.get(i);
            if (b.node.selected) {
                project(b.kidEnd.getX(), b.kidEnd.getY(), 0.0, scr1);
                project(b.parentEnd.getX(), b.parentEnd.getY(), 0.0, scr2);

                float wd = (b.node.collapsed) ? (float) (nodeWidth + 2) : nodeWidth;
                g.setStroke(new BasicStroke(wd));
                g.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0], (int) scr2[1]);
            }
        }

        g.setStroke(new BasicStroke(nodeWidth));
        for (i = 0; i < crossList.size(); i++) {
            c = (Cross) crossList.get(i);
            if (c.node.selected) {
                project(c.minEnd.getX(), c.minEnd.getY(), 0.0, scr1);
                project(c.maxEnd.getX(), c.maxEnd.getY(), 0.0, scr2);
                g.drawLine((int) scr1[0], (int) scr1[1], (int) scr2[0], (int) scr2[1]);
            }
        }
        // Set stroke back.
        g.setStroke(oldStroke);
    }

    // Inherited from UpdateInterface //////////////////////////////////////////
    public Object[] getDataIds() {
        return null;
    }

    @Override
    public Object getDataSource() {
        return getDataSource(null);
    }

    @Override
    public Object getDataSource(Object id) {
        // The id is ignored.
        if (dataIn == null) {
            return null;
        }
        return dataIn.getSource();
    }

    @Override
    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }

    /**
     * The id is ignored. Only a DataFilterReadInterface is accepted; an existing model is kept and
     * given the new source, and a rebuild is required.
     */
    public boolean setDataSource(Object source, Object id) {
        if (source == null) {
            return false;
        }
        if (!(source instanceof DataFilterReadInterface)) {
            return false;
        }

        dataIn = (DataFilterReadInterface) source;
        if (treeModel == null) {
            treeModel = new DendrogramModel();
        }
        if (treeModel != null) {
            treeModel.setDataSource(dataIn);
            dataOut = null;
        }

        rebuildRequired = true;
        dataChanged = true;

        return true;
    }

    // Inherited from RoleInterface ////////////////////////////////////////////
    @Override
    public Object getAllVariables(Object role) {
        // Each role takes one variable, so the single variable is returned.
        return getVariable(role);
    }

    @Override
    public Object getVariable(Object role) {
        if (treeModel == null) {
            return null;
        }
        return treeModel.getVariable(role);
    }

    @Override
    public Object getRole(Object variableId) {
        if (treeModel == null) {
            return null;
        }
        return treeModel.getRole(variableId);
    }

    @Override
    public boolean setRole(Object variableId, Object role) {
        if (treeModel == null) {
            return false;
        }
        if (role == null) {
            return false;
        }

        // The rebuild flags are raised before the model is asked, so they stay set even if the
        // model refuses; addRole, removeRole, setDiscrete and setSortOrder do the same.
        rebuildRequired = true;
        dataChanged = true;

        return treeModel.setRole(variableId, role);
    }

    @Override
    public boolean addRole(Object variableId, Object role) {
        if (treeModel == null) {
            return false;
        }
        if (role == null) {
            return false;
        }

        rebuildRequired = true;
        dataChanged = true;

        return treeModel.addRole(variableId, role);
    }

    @Override
    public boolean removeRole(Object variableId, Object role) {
        if (treeModel == null) {
            return false;
        }
        if (role == null) {
            return false;
        }

        rebuildRequired = true;
        dataChanged = true;

        return treeModel.removeRole(variableId, role);
    }

    @Override
    public boolean isDiscrete(Object role) {
        if (treeModel == null) {
            return false;
        }
        return treeModel.isDiscrete(role);
    }

    @Override
    public boolean setDiscrete(Object role, boolean discrete) {
        if (treeModel == null) {
            return false;
        }

        rebuildRequired = true;
        dataChanged = true;

        return treeModel.setDiscrete(role, discrete);
    }

    @Override
    public Object getSortOrder(Object role) {
        if (treeModel == null) {
            return null;
        }
        return treeModel.getSortOrder(role);
    }

    @Override
    public boolean setSortOrder(Object role, Object order) {
        if (treeModel == null) {
            return false;
        }

        rebuildRequired = true;
        dataChanged = true;

        return treeModel.setSortOrder(role, order);
    }

    @Override
    public Object getRoleValue(Object role, int which) {
        if (treeModel == null) {
            return null;
        }

        return treeModel.getRoleValue(role, which);
    }

    /**
     * The discrete set holds the Name, Parent and Height roles; the other set holds only Height.
     */
    @Override
    public Object[] getSupportedRoles(Object id, boolean discreteRoleSet) {
        Object[] roles;

        if (discreteRoleSet) {
            roles = new Object[3];
            roles[0] = DendrogramModel.ROLES.getRoleObject("ROLE_NAME");
            roles[1] = DendrogramModel.ROLES.getRoleObject("ROLE_PARENT");
            roles[2] = DendrogramModel.ROLES.getRoleObject("ROLE_HEIGHT");
        } else {
            roles = new Object[1];
            roles[0] = DendrogramModel.ROLES.getRoleObject("ROLE_HEIGHT");
        }

        return roles;
    }

    @Override
    public int getMaxAllowed(Object role) {
        return 1;
    }

    @Override
    public void addRoleListener(RoleListenerInterface listener) {
    }

    @Override
    public void removeRoleListener(RoleListenerInterface listener) {
    }

    @Override
    public boolean supportsMultipleAssignments(Object role) {
        return false;
    }

    @Override
    public Object getLimit(Object role) {
        return null;
    }

    @Override
    public boolean setLimit(Object role, Object value) {
        return false;
    }

    @Override
    public Object[][] getSupportedSortableRoles() {
        return null;
    }

    @Override
    public int[] getSupportedSortDirections(Object role) {
        return null;
    }

    @Override
    public boolean requiresMultipleRoleAssignments() {
        return false;
    }

    // Inherited from PropertyInterface ////////////////////////////////////////
    @Override
    public Object getPropertyValue(int idx) {
        // A pending value is returned ahead of the applied one; otherwise the applied fisheye
        // flag, node colour or width is returned, and null for any other id, orientation included.
        int i = propertyIndex.indexOf(new Integer(idx));

        if (i >= 0) {
            return propertyValue.get(i);
        } else {
            // return actual curently applied values
            switch (idx) {
                case DendrogramPropertyInterface.FISHEYE_VIEW:
                    return new Boolean(fisheyeView);
                case DendrogramPropertyInterface.NODE_COLOR:
                    return nodeColor;
                case DendrogramPropertyInterface.NODE_WIDTH:
                    return new Integer(nodeWidth);
                default:
                    ;
            }
            return null;
        }
    }

    /**
     * Queues a value without checking it, replacing any pending value for the same id; nothing
     * changes until applyPropertyChanges.
     */
    @Override
    public boolean setPropertyValue(int idx, Object value) {

        // Add this change to our pending lists.
        int i = propertyIndex.indexOf(new Integer(idx));
        if (i >= 0) {
            propertyValue.set(i, value);
        } else {
            propertyIndex.add(new Integer(idx));
            propertyValue.add(value);
        }
        return true;
    }

    public int getNumberProperties() {
        return 0;
    }

    /**
     * Applies queued values through the normal setters, in the order their ids were first queued,
     * so each marks itself user set and fires its own redraw. Values of the wrong type are
     * dropped, and the queue is emptied either way. Returns false only when nothing was queued.
     */
    @Override
    public boolean applyPropertyChanges() {
        // do we have any properties we need to apply?
        if (propertyIndex.size() <= 0) {
            return false;
        }

        // Apply pending changes.
        for (int i = 0; i < propertyIndex.size(); i++) {
            int idx = ((Integer) propertyIndex.get(i)).intValue();
            Object value = propertyValue.get(i);
            switch (idx) {
                case DendrogramPropertyInterface.FISHEYE_VIEW:
                    if (value instanceof Boolean) {
                        setFisheyeView(((Boolean) value).booleanValue());
                    }
                    break;
                case DendrogramPropertyInterface.NODE_COLOR:
                    setNodeColor(value);
                    break;
                case DendrogramPropertyInterface.NODE_WIDTH:
                    if (value instanceof Integer) {
                        setNodeWidth(((Integer) value).intValue());
                    }
                    break;
                default:
                    ;
            }
        }

        // Wipe lists clean.
        propertyIndex.clear();
        propertyValue.clear();

        return true;
    }

    @Override
    public boolean applyPropertyChanges(Object source) {
        // Not implemented.
        return true;
    }

    /**
     * Drops every queued value without applying it.
     */
    @Override
    public void cancelPropertyChanges() {
        // Wipe lists clean.
        propertyIndex.clear();
        propertyValue.clear();
    }

    @Override
    public void cancelPropertyChanges(Object source) {
        // Not implemented.
    }

    public int[] getPendingChanges() {
        // Construct a list of indexes to pending property changes.
        int[] index = new int[propertyIndex.size()];
        for (int i = 0; i < propertyIndex.size(); i++) {
            index[i] = ((Integer) propertyIndex.get(i)).intValue();
        }
        return index;
    }

    /**
     * Same length as the queue, but every entry is 0.
     */
    @Override
    public int[] getPendingChanges(Object source) {
        // Not implemented.
        int[] index = new int[propertyIndex.size()];
        return index;
    }

    /**
     * Orientation is not among the ids handled by the property methods.
     */
    @Override
    public boolean isPropertySupported(int idx) {
        switch (idx) {
            case DendrogramPropertyInterface.FISHEYE_VIEW:
            case DendrogramPropertyInterface.NODE_COLOR:
            case DendrogramPropertyInterface.NODE_WIDTH:
                return (true);
            default:
                return (false);
        }
    }

    @Override
    public boolean isPropertyPending(int idx) {
        // Not implemented.
        return false;
    }

    public int getNumberPendingProperties() {
        return -1;
    }

    // DendrogramPropertyInterface
    @Override
    public boolean hasUserSetValue(int id) {
        // Ids outside supportedProperties report true.
        if (userSetProperties.hasProperty(id)) {
            return userSetProperties.get(id);
        }

        return true;
    }

    public Object getTransformObject() {
        return transformObj;
    }

    public boolean setTransformObject(Object transIn) {
        // Not implemented.
        return true;
    }

    // method GeometryInterface ////////////////////////////////////////////////
    public double[] getBoundingBox() {
        // The full data extent rather than the current viewport, in the order xmin, ymin, xmax,
        // ymax.
        return new double[]{dataXMin, dataYMin, dataXMax, dataYMax};
    }

    /**
     * Sets only the leaf-axis part of the viewport (y in orientation 0, x in orientation 1),
     * ignores z and fires no event.
     */
    @Override
    public boolean setBoundingBox(double xmin, double ymin, double zmin, double xmax, double ymax, double zmax) {

        if (orientation == 0) {
            yMin = ymin;
            yMax = ymax;
        } else {
            xMin = xmin;
            xMax = xmax;
        }

        return true;
    }

    public Rectangle getScreenArea() {
        // Not implemented.
        return null;
    }

    public boolean setScreenArea(int xmin, int ymin, int width, int height) {
        // Not implemented.
        return false;
    }

    // method ViewportInterface ////////////////////////////////////////////////
    public double[] getViewport(int type, int level, int dimension) {
        // Reports the height axis's range mirrored within the data extent and the leaf axis's
        // range unchanged; type and level are ignored. With data 0..10, xMin 2 and xMax 5 report
        // 10-5 = 5 to 10-2 = 8. setViewport applies the same mirror, so passing that result back
        // restores 2..5. An unknown dimension gives null.
        double vport[] = new double[2];

        switch (dimension) {
            case ViewportInterface.DIMENSION_X:
                if (orientation == 0) {
                    vport[0] = (dataXMin + (dataXMax - xMax));
                    vport[1] = (dataXMax - (xMin - dataXMin));
                } else {
                    vport[0] = xMin;
                    vport[1] = xMax;
                }
                break;
            case ViewportInterface.DIMENSION_Y:
                if (orientation == 1) {
                    vport[0] = (dataYMin + (dataYMax - yMax));
                    vport[1] = (dataYMax - (yMin - dataYMin));
                } else {
                    vport[0] = yMin;
                    vport[1] = yMax;
                }
                break;
            default:
                return null;
        }
        return vport;
    }

    /**
     * Mirrors the height dimension as getViewport does, sets the leaf dimension directly and fires
     * a redraw; an unknown dimension returns false.
     */
    @Override
    public boolean setViewport(int type, int dimension, double min, double max) {

        switch (dimension) {
            case ViewportInterface.DIMENSION_X:
                if (orientation == 0) {
                    xMin = dataXMin + (dataXMax - max);
                    xMax = dataXMax - (min - dataXMin);
                } else {
                    xMin = min;
                    xMax = max;
                }
                break;
            case ViewportInterface.DIMENSION_Y:
                if (orientation == 1) {
                    yMin = dataYMin + (dataYMax - max);
                    yMax = dataYMax - (min - dataYMin);
                } else {
                    yMin = min;
                    yMax = max;
                }
                break;
            default:
                return false;
        }
        fireRedrawEvent(new RedrawEvent(this));
        return true;
    }

    /**
     * With DATA_VIEWPORT, sets all four bounds, mirroring the height axis. With SCREEN_VIEWPORT,
     * unprojects the pixel corners, pairing xmin with ymax for the low corner, and changes only
     * the leaf axis. Any other type changes nothing but still fires a redraw.
     */
    public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {

        if (type == ViewportInterface.DATA_VIEWPORT) {

            if (orientation == 0) {
                yMin = ymin;
                yMax = ymax;
                xMin = (dataXMin + (dataXMax - xmax));
                xMax = (dataXMax - (xmin - dataXMin));

            } else if (orientation == 1) {
                xMin = xmin;
                xMax = xmax;
                yMin = (dataYMin + (dataYMax - ymax));
                yMax = (dataYMax - (ymin - dataYMin));
            }

        } else if (type == ViewportInterface.SCREEN_VIEWPORT) {

            // convert value from pixel to data range

            double[] min = new double[3], max = new double[3];
            unProject(xmin, ymax, 0, min);
            unProject(xmax, ymin, 0, max);

            if (orientation == 0) {
                yMin = min[1];
                yMax = max[1];

            } else if (orientation == 1) {
                xMin = min[0];
                xMax = max[0];
            }

        }

        fireRedrawEvent(new RedrawEvent(this));
        return true;

    }

    /**
     * Restores the full extent and, with fisheye on, the focus and distortion, then redraws.
     */
    public boolean resetViewport() {
        xMin = dataXMin;
        xMax = dataXMax;
        yMin = dataYMin;
        yMax = dataYMax;

        if (isFisheyeView()) {
            resetFisheyeViewParameters();
        }

        fireRedrawEvent(new RedrawEvent(this));
        return true;
    }

    // method ViewportListenerInterface
    @Override
    public void viewportChanged(ViewportEvent evt) {
        // NaN fields leave that bound unchanged; other values are taken as they come, without the
        // mirroring that setViewport applies.
        if (!Double.isNaN(evt.xMin)) {
            xMin = evt.xMin;
        }
        if (!Double.isNaN(evt.xMax)) {
            xMax = evt.xMax;
        }
        if (!Double.isNaN(evt.yMin)) {
            yMin = evt.yMin;
        }
        if (!Double.isNaN(evt.yMax)) {
            yMax = evt.yMax;
        }
        fireRedrawEvent(new RedrawEvent(this));
    }

    /**
     * Does nothing while redraw is set, that is, from construction or build until the end of the
     * next draw. A bounding-box event also reports an outer-margin change, any other type calls
     * redraw, and null list entries are skipped.
     */
    protected void fireRedrawEvent(RedrawEvent e) {
        if (redraw) {
            return;
        }
        RedrawListener listener;
        for (int i = 0; i < redrawListener.size(); i++) {
            listener = (RedrawListener) redrawListener.get(i);
            if (listener != null) {
                switch (e.type) {
                case RedrawEvent.UPDATE_BOUNDING_BOX_EVENT:
                    listener.boundingBoxChanged(e);
                    listener.outerMarginChanged(e);
                    break;
                case RedrawEvent.UPDATE_OUTER_MARGIN_EVENT:
                    listener.outerMarginChanged(e);
                    break;
                default:
                    listener.redraw(e);
                }
            }
        }
    }

    public void addRedrawListener(RedrawListener listener) {
        if (!redrawListener.contains(listener)) {
            redrawListener.add(listener);
        }
    }

    public void removeRedrawListener(RedrawListener listener) {
        if (redrawListener.contains(listener)) {
            redrawListener.remove(redrawListener.indexOf(listener));
        }
    }

    /**
     * Also tells the model to rebuild its tree, which the role setters do not do.
     */
    public void setDataChanged() {
        dataChanged = true;
        rebuildRequired = true;

        if (treeModel != null) {
            treeModel.setRebuildTreeRequired(true);
        }
    }

    /**
     * False while no model exists.
     */
    public boolean isValid() {

        if (treeModel != null) {
            return treeModel.isValidTree();
        } else {
            return false;
        }
    }
}
