/*
 * A map-viewing AWT component that draws a map and its markers through a Channel rendering context
 * and lets mouse drags pan, zoom, rotate or pick. setMinMaxes sets the world extent,
 * setupViewingParameters turns it into a camera (eye, focus, near and far planes), and
 * adjustProjection fits a frustum to the panel's aspect ratio. applyTransformations and redraw run
 * every time the view changes, replaying two display lists (map, then markers) built by buildMap
 * and buildMarkers. Pan, zoom, spin and tilt are plain fields that the mouse handlers change
 * before calling refresh, which redraws and then paints. Nothing is drawn while holdDisplayFlag is
 * true, and it starts out true.
 */
package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.vtk.Probe;
import com.ralnoro.graphics.util.vtk.jxd.Composite;
import com.ralnoro.graphics.util.vtk.jxd.NetworkRoot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class MapPanel extends Component implements MouseListener, MouseMotionListener {
    /**
     * The mouse handlers below test mouseMode and defaultMouseAction against bare literals; those
     * literals are the values of these constants, so renumbering one of them would not change the
     * handlers.
     */
    protected final int MOUSE_MODE_NONE = 0;
    protected final int MOUSE_MODE_PAN = 1;
    protected final int MOUSE_MODE_PROBE = 2;
    protected final int MOUSE_MODE_ROTATE = 3;
    protected final int MOUSE_MODE_SELECT = 4;
    protected final int MOUSE_MODE_ZOOM = 5;
    protected final int MOUSE_MODE_RUBBERBAND = 6;
    protected final int MOUSE_MODE_RUBBERBAND_OUT = 7;
    /**
     * Values accepted by setRenderMode; the constructor starts in mode 1, and that mode is the
     * only one in which pan, zoom and rotate drags switch the depth test algorithm while dragging.
     */
    public static final int BEST_QUALITY = 0;
    public static final int FASTER_NAVIGATION = 1;
    public static final int BEST_PERFORMANCE = 2;
    /**
     * While true, paint and redraw do nothing; the constructor sets it, so a caller must clear it
     * through setHoldDisplayFlag before anything appears.
     */
    protected boolean holdDisplayFlag;
    /**
     * Vertical view cone in degrees, shared by every panel and set to 20 in the static block;
     * resetView converts it to radians.
     */
    protected static double coneWidth;
    protected double mapHeight;
    protected int mouseMode;
    protected int defaultMouseAction;
    protected Channel mapChannel;
    protected NetworkRoot mapNetworkRoot;
    /**
     * Display list names replayed by redraw and filled by buildMap and buildMarkers; they must be
     * set before either is used.
     */
    protected long mymapListName;
    protected long mymarkerListName;
    protected Probe probe;
    /**
     * World extent of the map along each axis, set by setMinMaxes; adjustProjection falls back to
     * a square aspect ratio when either is zero.
     */
    protected double xAxisLength;
    protected double yAxisLength;
    /**
     * Camera eye, focus and up vector; setupViewingParameters places the eye straight above the
     * map centre, and the constructor sets the up vector to +Y.
     */
    protected double eyeX;
    protected double eyeY;
    protected double eyeZ;
    protected double focX;
    protected double focY;
    protected double focZ;
    protected double upvX;
    protected double upvY;
    protected double upvZ;
    protected double farPlane;
    protected double nearPlane;
    protected double zoom;
    /**
     * World offsets added to both eye and focus in applyTransformations, so panning slides the
     * camera without changing its direction.
     */
    protected double panX;
    protected double panY;
    protected double panZ;
    protected double spin;
    protected double tilt;
    protected double xmin;
    protected double xmax;
    protected double ymin;
    protected double ymax;
    protected boolean extrusionsOn;
    protected float scale;
    protected boolean shiftIsDown;
    protected boolean altIsDown;
    protected boolean ctrlIsDown;
    protected double projectionRatio;
    /**
     * Half-extents of the view in world units at the focal distance, kept by adjustProjection so
     * that pan and rubberband can turn pixel drags into world distances.
     */
    protected double projxmin;
    protected double projxmax;
    protected double projymin;
    protected double projymax;
    protected double longestDimension;
    protected RubberbandRectangle rb;
    protected double lightIntensity;
    /**
     * Stack of RubberbandValues; rubberband pushes the pan and zoom it is about to change, and
     * rubberbandOut pops the newest entry to undo it.
     */
    protected Vector oldRubberbandValues;
    protected boolean lightingOn;
    protected boolean refreshMap;
    /**
     * Pixel position of the last press or drag step; pan, zoom and rotateMap read it as the
     * previous point and then overwrite it, so each drag step uses only the distance since the
     * previous event.
     */
    protected int startX;
    protected int startY;
    protected MapChart mapChart;
    protected Composite mapComposite;
    protected Composite markerComposite;
    protected boolean mapPicked;
    protected int renderMode;

    /**
     * Registers the panel as its own mouse and motion listener, then creates the Channel bound to
     * this component and the NetworkRoot that builds and picks display lists.
     */
    public MapPanel() {
        this.holdDisplayFlag = true;
        this.defaultMouseAction = 4;
        this.mapChannel = null;
        this.mapNetworkRoot = null;
        this.probe = null;
        this.extrusionsOn = false;
        this.scale = (float) 1;
        this.lightIntensity = 0.3d;
        this.oldRubberbandValues = new Vector();
        this.lightingOn = true;
        this.refreshMap = false;
        this.mapPicked = false;
        this.renderMode = 1;
        addMouseListener(this);
        addMouseMotionListener(this);
        this.projectionRatio = 1.2d;
        this.upvX = 0.0d;
        this.upvY = 1.0d;
        this.upvZ = 0.0d;
        this.zoom = 1.0d;
        // The panel starts in mode 2 (probe) until the first press chooses a mode.
        this.mouseMode = 2;
        this.mapChannel = new Channel(this);
        this.mapChannel.setDepthTestAlgorithm(1);
        this.mapNetworkRoot = new NetworkRoot();
        this.mapChannel.glEnable(3);
        this.rb = new RubberbandRectangle(this);
    }

    /**
     * Keeps the map's aspect ratio inside a panel of any shape: the side that constrains the map
     * is set to projectionRatio times its axis length, and the other side follows the panel
     * aspect. Example: 800x400 pixels and a 100x100 map give dAspect 2 and dProjectionAspect 1, so
     * the else branch gives y of plus or minus 60 and x of plus or minus 120.
     */
    protected void adjustProjection() {
        double yUpperSide;
        double yLowerSide;
        double xLeftSide;
        double xRightSide;
        double dAspect = ((double) getBounds().width) / ((double) getBounds().height);
        double dProjectionAspect = 1.0d;
        if (!(this.xAxisLength == 0.0d || this.yAxisLength == 0.0d)) {
            dProjectionAspect = this.xAxisLength / this.yAxisLength;
        }
        if (dAspect < dProjectionAspect) {
            xRightSide = (this.projectionRatio / 2.0d) * this.xAxisLength;
            xLeftSide = -xRightSide;
            yUpperSide = xRightSide / dAspect;
            yLowerSide = -yUpperSide;
        } else {
            yUpperSide = (this.projectionRatio / 2.0d) * this.yAxisLength;
            yLowerSide = -yUpperSide;
            xRightSide = yUpperSide * dAspect;
            xLeftSide = -xRightSide;
        }
        // glFrustum takes its bounds at the near plane, so the extents measured at the focal
        // distance are scaled by near over eye distance; with setupViewingParameters' values that
        // is 0.5L / 2.5L = 0.2, which turns plus or minus 120 into plus or minus 24.
        double dRatio = this.nearPlane / (this.eyeZ - this.focZ);
        this.projxmin = xLeftSide;
        this.projxmax = xRightSide;
        this.projymin = yLowerSide;
        this.projymax = yUpperSide;
        this.mapChannel.glFrustum(this.projxmin * dRatio, this.projxmax * dRatio, this.projymin * dRatio, this.projymax * dRatio, this.nearPlane, this.farPlane);
    }

    /**
     * Rebuilds the model-view from scratch on each call, so pan, spin, tilt and zoom are absolute
     * values and do not build up from frame to frame.
     */
    public void applyTransformations() {
        if (this.mapChannel == null) {
            return;
        }
        this.mapChannel.glLoadIdentity();
        this.mapChannel.gluLookAt(this.eyeX + this.panX, this.eyeY + this.panY, this.eyeZ + this.panZ, this.focX + this.panX, this.focY + this.panY, this.focZ + this.panZ, this.upvX, this.upvY, this.upvZ);
        // Moving to the focus, rotating and scaling, then moving back makes tilt (about X), spin
        // (about Y) and zoom pivot on the focal point rather than on the world origin.
        this.mapChannel.glTranslate(this.focX, this.focY, this.focZ);
        this.mapChannel.glRotate(this.tilt, 1.0d, 0.0d, 0.0d);
        this.mapChannel.glRotate(this.spin, 0.0d, 1.0d, 0.0d);
        this.mapChannel.glScale(this.zoom, this.zoom, this.zoom);
        this.mapChannel.glTranslate(-this.focX, -this.focY, -this.focZ);
    }

    /**
     * Synchronized like paint and redraw, so a rebuild cannot overlap a repaint; the state enabled
     * here is left in place for whatever comes next.
     */
    protected synchronized void buildMap(Composite system) {
        this.mapChannel.glEnable(1);
        if (this.extrusionsOn) {
            this.mapChannel.glEnable(4);
        }
        this.mapNetworkRoot.build(this.mapChannel, this.mymapListName, system);
        this.refreshMap = true;
    }

    /**
     * Compiles the markers with the same two features that redraw enables before replaying the
     * marker list, then disables both again.
     */
    protected void buildMarkers(Composite system) {
        this.mapChannel.glEnable(4);
        this.mapChannel.glEnable(1);
        this.mapNetworkRoot.build(this.mapChannel, this.mymarkerListName, system);
        this.mapChannel.glDisable(4);
        this.mapChannel.glDisable(1);
        this.refreshMap = true;
    }

    /**
     * Any stored value other than 1, 3 or 5 reports as "Select", the name setDefaultMouseAction
     * maps to 4.
     */
    public String getDefaultMouseAction() {
        String action;
        switch (this.defaultMouseAction) {
            case 1:
                action = "Pan";
                break;
            case 3:
                action = "Rotate";
                break;
            case 5:
                action = "Zoom";
                break;
            default:
                action = "Select";
                break;
        }
        return action;
    }

    public boolean getExtrusionsOn() {
        return this.extrusionsOn;
    }

    public double getLightingIntensity() {
        return this.lightIntensity;
    }

    public boolean getLightingOn() {
        return this.lightingOn;
    }

    public Probe getProbe() {
        return this.probe;
    }

    public int getRenderMode() {
        return this.renderMode;
    }

    public double getSpin() {
        return this.spin;
    }

    public double getTilt() {
        return this.tilt;
    }

    /**
     * ImageObserver callback: returning false tells AWT to stop sending updates for the image.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        boolean continueLoading = true;
        // 192 is ERROR plus ABORT and 32 is ALLBITS; the panel stops on failure and repaints once
        // the image has fully loaded.
        if ((infoflags & 192) != 0) {
            continueLoading = false;
        } else if ((infoflags & 32) != 0) {
            refresh();
            continueLoading = false;
        }
        return continueLoading;
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Each drag step changes the view field for the current mode and redraws at once; in mode 6
     * only the rubberband rectangle is stretched, and pan and zoom stay unchanged.
     */
    public void mouseDragged(MouseEvent e) {
        // Drags that have modifier bit 4 set are ignored, the same bit that makes mousePressed
        // open the dialog instead of choosing a mode.
        if ((e.getModifiers() & 4) == 0) {
            if (this.mouseMode == 1) {
                pan(e);
            } else if (this.mouseMode == 6) {
                this.rb.Stretch(e.getPoint());
            } else if (this.mouseMode == 5) {
                zoom(e);
            } else if (this.mouseMode == 3) {
                rotateMap(e);
            }
            refresh();
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Hovering probes the map through mapChart, so setMapChart must be called before the panel
     * receives mouse events.
     */
    public void mouseMoved(MouseEvent e) {
        if (this.mapChannel != null) {
            this.mapChart.probeMap(e, this.mapChannel, this.mapNetworkRoot);
        }
    }

    /**
     * Chooses the interaction for this press from the modifier keys, records the start point for
     * drag deltas, and does the one-off work for the chosen mode.
     */
    public void mousePressed(MouseEvent e) {
        // With bit 4 set the mode becomes 0, which no drag branch handles, and the press goes to
        // mapChart's dialog instead.
        if ((e.getModifiers() & 4) != 0) {
            this.mouseMode = 0;
            this.mapChart.invokeDialog(e);
            return;
        }
        this.startX = e.getX();
        this.startY = e.getY();
        if ((e.getModifiers() & 1) != 0) {
            this.shiftIsDown = true;
        } else {
            this.shiftIsDown = false;
        }
        if ((e.getModifiers() & 8) != 0) {
            this.altIsDown = true;
        } else {
            this.altIsDown = false;
        }
        if ((e.getModifiers() & 2) != 0) {
            this.ctrlIsDown = true;
        } else {
            this.ctrlIsDown = false;
        }
        // Shift wins over everything and gives rotate; Ctrl with Alt gives zoom; Alt alone gives
        // pan; with no modifier the default action applies, so Ctrl alone also falls back to the
        // default.
        if (this.shiftIsDown) {
            this.mouseMode = 3;
        } else if (this.ctrlIsDown && this.altIsDown) {
            this.mouseMode = 5;
        } else if (this.altIsDown) {
            this.mouseMode = 1;
        } else {
            this.mouseMode = this.defaultMouseAction;
        }
        // In render mode 1 the depth test algorithm is switched to 0 for the length of a pan, zoom
        // or rotate drag; mouseReleased checks the same condition to switch it back.
        if (this.renderMode == 1 && (this.mouseMode == 5 || this.mouseMode == 3 || this.mouseMode == 1)) {
            this.mapChannel.setDepthTestAlgorithm(0);
        } else if (this.mouseMode == 4) {
            this.mapChart.pickMap(this.startX, this.startY, this.ctrlIsDown, this.mapChannel, this.mapNetworkRoot);
            paint(getGraphics());
        } else if (this.mouseMode == 6) {
            this.rb.Anchor(e.getPoint());
        } else if (this.mouseMode == 7) {
            rubberbandOut();
        }
    }

    /**
     * The release check must match the one in mousePressed, because mouseMode is left unchanged
     * until the next press; otherwise the drag-time depth setting would stay in effect.
     */
    public void mouseReleased(MouseEvent e) {
        if (this.renderMode == 1 && (this.mouseMode == 5 || this.mouseMode == 3 || this.mouseMode == 1)) {
            this.mapChannel.setDepthTestAlgorithm(1);
            refresh();
        }
        if (this.mouseMode == 6) {
            refresh();
        }
    }

    /**
     * Copies the channel's rendered image onto g; it does no drawing of its own, so redraw must
     * run first for changes to show.
     */
    public synchronized void paint(Graphics g) {
        if (this.mapChannel != null && !this.holdDisplayFlag) {
            this.mapChannel.glRefresh(g);
        }
    }

    /**
     * Turns pixel drag into world distance through the visible extent. Example: 80 px right on an
     * 800 px panel 240 units wide gives panX -= 24; Y uses the opposite sign because screen y
     * grows downward.
     */
    protected void pan(MouseEvent e) {
        this.panX -= ((double) (e.getX() - this.startX)) / ((double) getBounds().width) * (this.projxmax - this.projxmin);
        this.panY += ((double) (e.getY() - this.startY)) / ((double) getBounds().height) * (this.projymax - this.projymin);
        this.startX = e.getX();
        this.startY = e.getY();
    }

    /**
     * Printing forces a full redraw so the output reflects the current view and not a stale
     * buffer.
     */
    public void print(Graphics g) {
        redraw();
        paint(g);
    }

    public void printAll(Graphics g) {
        print(g);
    }

    /**
     * The order matters: adjustProjection reads eyeZ, focZ and nearPlane, which
     * setupViewingParameters computes.
     */
    public boolean recalculateView() {
        setupViewingParameters();
        adjustProjection();
        return true;
    }

    /**
     * Sets lighting and enabled features separately for the map list and the marker list, then
     * disables the marker features so later builds start from a known state.
     */
    public synchronized void redraw() {
        if (this.mapChannel != null && !this.holdDisplayFlag) {
            applyTransformations();
            this.mapChannel.setBackbuffer(0);
            this.mapChannel.glEnable(1);
            this.mapChannel.clearBGC();
            // With extrusions the map list is drawn with feature 4 and lighting follows
            // lightingOn; without them both stay off and a different light vector is used.
            if (this.extrusionsOn) {
                Channel channel = this.mapChannel;
                double[] dArr = new double[4];
                dArr[1] = 1.0d;
                dArr[2] = 1.0d;
                channel.glLight(11, 3, dArr);
                this.mapChannel.glEnable(4);
                if (this.lightingOn) {
                    this.mapChannel.glEnable(3);
                } else {
                    this.mapChannel.glDisable(3);
                }
            } else {
                Channel channel2 = this.mapChannel;
                double[] dArr2 = new double[4];
                dArr2[0] = 0.866d;
                dArr2[1] = -0.5d;
                dArr2[2] = 0.866d;
                channel2.glLight(11, 3, dArr2);
                this.mapChannel.glDisable(4);
                this.mapChannel.glDisable(3);
            }
            this.mapChannel.glCallList(this.mymapListName);
            this.mapChannel.glEnable(4);
            this.mapChannel.glEnable(1);
            if (this.lightingOn) {
                this.mapChannel.glEnable(3);
            } else {
                this.mapChannel.glDisable(3);
            }
            // Markers always get features 4 and 1, and their lighting follows lightingOn whether
            // or not extrusions are on.
            this.mapChannel.glCallList(this.mymarkerListName);
            this.mapChannel.glDisable(4);
            this.mapChannel.glDisable(1);
            this.mapChannel.glDisable(3);
        }
    }

    /**
     * The usual way to show a change: redraw into the channel, then paint to the component's
     * current Graphics.
     */
    public void refresh() {
        redraw();
        paint(getGraphics());
    }

    public void removeBackgroundImage() {
        if (this.mapChannel != null) {
            this.mapChannel.removeBackgroundImage();
        }
        refresh();
    }

    /**
     * Computes mapHeight as the distance at which the larger half-extent fits inside half the view
     * cone, then sets the perspective and look-at from it.
     */
    public void resetView() {
        BoundingBox bb = new BoundingBox();
        bb.setCenter((this.xmin + this.xmax) / 2.0d, (this.ymin + this.ymax) / 2.0d, 0.0d);
        bb.setSize(this.xmax - this.xmin, this.ymax - this.ymin, 0.0d);
        Vec3d center = bb.getCenter();
        bb.getSize();
        double aspect = ((double) getBounds().width) / ((double) getBounds().height);
        // Example: with a 100-unit-tall map and a 20 degree cone, the vertical term is 50 /
        // tan(10°), about 283.6; the horizontal term widens the cone by the panel aspect before
        // taking the tangent.
        this.mapHeight = Math.max((Math.abs(bb.getMaximum().y - bb.getMinimum().y) / 2.0d) / Math.tan((coneWidth / 2.0d) * 0.0174532d), (Math.abs(bb.getMaximum().x - bb.getMinimum().x) / 2.0d) / Math.tan(((coneWidth * aspect) / 2.0d) * 0.0174532d));
        this.mapChannel.gluPerspective(1.100000023841858d * coneWidth, aspect, this.nearPlane, 2.0d * this.mapHeight);
        this.mapChannel.gluLookAt(center.x, center.y, center.z, this.mapHeight * 1.100000023841858d, this.spin, this.tilt, 0.0d);
    }

    /**
     * Clears spin, zoom and all pan offsets but keeps the given tilt, then rebuilds the camera and
     * frustum before redrawing, so the view returns to the map centre.
     */
    public void resetView(double mapTilt) {
        this.spin = 0.0d;
        this.tilt = mapTilt;
        this.zoom = 1.0d;
        this.panZ = 0.0d;
        this.panY = 0.0d;
        this.panX = 0.0d;
        recalculateView();
        refresh();
    }

    /**
     * A drag across the whole panel width adds 180 degrees of spin; example: 100 px on an 800 px
     * panel adds 22.5. Vertical drags change tilt the same way against the height.
     */
    public void rotateMap(MouseEvent e) {
        int modifiers = e.getModifiers();
        boolean shiftDown = (modifiers & 1) != 0;
        if (this.mapChannel != null) {
            int x = e.getX();
            int y = e.getY();
            double degX = ((double) (x - this.startX)) / ((double) getBounds().width) * 180.0d;
            double degY = ((double) (y - this.startY)) / ((double) getBounds().height) * 180.0d;
            this.spin += degX;
            this.tilt += degY;
            this.startX = x;
            this.startY = y;
            // Both angles are clamped to plus or minus 89.99 degrees so the rotated map never
            // turns edge-on or flips past vertical.
            if (this.spin > 89.99d) {
                this.spin = 89.99d;
            }
            if (this.spin < -89.99d) {
                this.spin = -89.99d;
            }
            if (this.tilt > 89.99d) {
                this.tilt = 89.99d;
            }
            if (this.tilt < -89.99d) {
                this.tilt = -89.99d;
            }
        }
    }

    /**
     * Saves the current pan and zoom before changing them so rubberbandOut can restore them, then
     * centres the view on the rectangle and adds the fit ratio of panel to rectangle to zoom.
     */
    protected void rubberband(MouseEvent e) {
        this.rb.End(e.getPoint());
        RubberbandValues oldVals = new RubberbandValues();
        oldVals.panX = this.panX;
        oldVals.panY = this.panY;
        oldVals.zoom = this.zoom;
        this.oldRubberbandValues.addElement(oldVals);
        // The offset of the rectangle's centre from the panel centre, as a fraction of panel size,
        // is scaled by the visible extent, the same conversion pan uses.
        this.panX += (((double) (this.rb.getCenter().x - (getBounds().width / 2))) / ((double) getBounds().width)) * (this.projxmax - this.projxmin);
        this.panY -= (((double) (this.rb.getCenter().y - (getBounds().height / 2))) / ((double) getBounds().height)) * (this.projymax - this.projymin);
        this.zoom += (double) Math.min(getBounds().width / this.rb.getWidth(), getBounds().height / this.rb.getHeight());
        refresh();
    }

    /**
     * Pops exactly one saved step per call; with an empty stack the view stays the same and is
     * only redrawn.
     */
    protected void rubberbandOut() {
        if (this.oldRubberbandValues.size() > 0) {
            RubberbandValues oldVals = (RubberbandValues) this.oldRubberbandValues.elementAt(this.oldRubberbandValues.size() - 1);
            this.zoom = oldVals.zoom;
            this.panX = oldVals.panX;
            this.panY = oldVals.panY;
            this.oldRubberbandValues.removeElementAt(this.oldRubberbandValues.size() - 1);
        }
        refresh();
    }

    /**
     * Passes the colour to the channel as well, because redraw clears to the channel's background
     * rather than to the component's.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        this.mapChannel.setBackgroundColor(color);
    }

    /**
     * Resizing resets the channel viewport (and the probe's, if one is set) to the new size and
     * sets the light again; the frustum is not recomputed here, and recalculateView does that.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (this.mapNetworkRoot != null) {
            Dimension d = getSize();
            this.mapChannel.glViewport(0, 0, d.width, d.height);
            if (this.probe != null) {
                this.probe.setViewport(0, 0, d.width, d.height);
            }
            Channel channel = this.mapChannel;
            double[] dArr = new double[4];
            dArr[1] = -1.0d;
            dArr[2] = -1.0d;
            channel.glLight(11, 3, dArr);
            this.mapChannel.glEnable(11);
            this.mapChannel.glLight(11, 0, new Color((float) this.lightIntensity, (float) this.lightIntensity, (float) this.lightIntensity));
        }
    }

    /**
     * Only stores the references; buildMap and buildMarkers take their composite as an argument
     * rather than reading these fields.
     */
    public void setComposites(Composite mapCompo, Composite markCompo) {
        this.mapComposite = mapCompo;
        this.markerComposite = markCompo;
    }

    /**
     * Case-insensitive; an unknown name leaves the current default unchanged.
     */
    public void setDefaultMouseAction(String action) {
        if (action.equalsIgnoreCase("Select")) {
            this.defaultMouseAction = 4;
        } else if (action.equalsIgnoreCase("Pan")) {
            this.defaultMouseAction = 1;
        } else if (action.equalsIgnoreCase("Zoom")) {
            this.defaultMouseAction = 5;
        } else if (action.equalsIgnoreCase("Rotate")) {
            this.defaultMouseAction = 3;
        }
    }

    public void setExtrusionsOn(boolean arg) {
        this.extrusionsOn = arg;
    }

    public void setHoldDisplayFlag(boolean flag) {
        this.holdDisplayFlag = flag;
    }

    /**
     * Tile takes priority over center; with neither set the alignment code is 2. Returns false and
     * changes nothing when there is no channel.
     */
    public boolean setImage(Image image, boolean tile, boolean center, int xoffset, int yoffset) {
        if (this.mapChannel == null) {
            return false;
        }
        int align = 2;
        if (tile) {
            align = 0;
        } else if (center) {
            align = 1;
        }
        this.mapChannel.setBackgroundImage(image, align);
        refresh();
        return true;
    }

    /**
     * A value outside 0 to 1 is ignored, but the light colour is still applied again from the
     * stored intensity.
     */
    public void setLightingIntensity(double arg) {
        if (arg >= 0.0d && arg <= 1.0d) {
            this.lightIntensity = arg;
        }
        this.mapChannel.glLight(11, 0, new Color((float) this.lightIntensity, (float) this.lightIntensity, (float) this.lightIntensity));
    }

    public void setLightingOn(boolean arg) {
        this.lightingOn = arg;
    }

    public void setMapChart(MapChart mapChart) {
        this.mapChart = mapChart;
    }

    public void setMapComposite(Composite mapCompo) {
        this.mapComposite = mapCompo;
    }

    public void setMapListName(long listName) {
        this.mymapListName = listName;
    }

    public void setMapPicked(boolean b) {
        this.mapPicked = b;
    }

    public void setMarkerListName(long listName) {
        this.mymarkerListName = listName;
    }

    /**
     * Updates the extent and camera, but not the projection; recalculateView or resetView must
     * follow for the frustum to match. When both axes are equal, the y length is taken as longest.
     */
    public void setMinMaxes(double newxmin, double newymin, double newxmax, double newymax) {
        this.xmin = newxmin;
        this.ymin = newymin;
        this.xmax = newxmax;
        this.ymax = newymax;
        this.xAxisLength = this.xmax - this.xmin;
        this.yAxisLength = this.ymax - this.ymin;
        if (this.xAxisLength > this.yAxisLength) {
            this.longestDimension = this.xAxisLength;
        } else {
            this.longestDimension = this.yAxisLength;
        }
        setupViewingParameters();
    }

    public void setProbe(Probe arg) {
        this.probe = arg;
    }

    /**
     * An out-of-range mode is ignored, yet the depth algorithm is still set again from the current
     * mode and the view redrawn; only mode 2 uses algorithm 0 all the time.
     */
    public void setRenderMode(int modeType) {
        if (modeType >= 0 && modeType <= 2) {
            this.renderMode = modeType;
        }
        if (this.renderMode == 2) {
            this.mapChannel.setDepthTestAlgorithm(0);
        } else {
            this.mapChannel.setDepthTestAlgorithm(1);
        }
        refresh();
    }

    public void setSpin(double arg) {
        this.spin = arg;
    }

    /**
     * Sets both angles with one redraw; setSpin alone does not redraw, while setTilt does.
     */
    public void setSpinTilt(double spin2, double tilt2) {
        this.spin = spin2;
        this.tilt = tilt2;
        refresh();
    }

    public void setTilt(double arg) {
        this.tilt = arg;
        refresh();
    }

    /**
     * Everything scales with the longest side L. Example: L = 100 puts the eye 250 above the
     * centre with near 50 and far 450, so the map plane lies well inside the depth range.
     */
    protected void setupViewingParameters() {
        this.focX = (this.xmin + this.xmax) / 2.0d;
        this.focY = (this.ymin + this.ymax) / 2.0d;
        this.focZ = 0.0d;
        this.eyeX = this.focX;
        this.eyeY = this.focY;
        this.eyeZ = this.focZ + (2.5d * this.longestDimension);
        this.nearPlane = 0.5d * this.longestDimension;
        this.farPlane = 4.5d * this.longestDimension;
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Dragging up increases zoom by the dragged fraction of the panel height; example: 40 px up on
     * a 400 px panel adds 0.1. Zoom is floored at 0.01 so the scale never reaches zero or turns
     * negative.
     */
    protected void zoom(MouseEvent e) {
        double tmpZoom = ((double) (this.startY - e.getY())) / ((double) getBounds().height);
        this.zoom += tmpZoom;
        if (this.zoom <= 0.01d) {
            this.zoom = 0.01d;
        }
        this.startX = e.getX();
        this.startY = e.getY();
    }

    static {
        // Shared by every MapPanel; resetView reads it in degrees.
        coneWidth = 20.0d;
    }

    /**
     * One undo entry for rubberband zooms, holding only the pan and zoom that rubberband changes.
     */
    protected class RubberbandValues {
        double panX;
        double panY;
        double zoom;

        protected RubberbandValues() {
        }
    }
}
