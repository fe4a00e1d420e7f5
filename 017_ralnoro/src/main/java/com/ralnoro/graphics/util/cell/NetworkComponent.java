/*
 * Abstract Swing panel that draws a scene of elements held by a NetworkRoot through a Channel. It
 * can cache that drawing in an off-screen image, and it turns mouse input into probe (hover)
 * events, click action events and rectangular brush selections written into a ListSelectionModel.
 * Each paint either copies a clean cached image or redraws the root, then draws the selection root
 * and the XOR brush on top. setBounds keeps the channel's viewport and projection equal to the
 * pixel size and drops a cached image whose size no longer fits. The nested Mouse and MouseMotion
 * handlers share the owner's pickMode, press point mx/my, working rectangle mb and XOR graphics
 * mg, so press, drag and release must arrive in that order for a brush gesture. Subclasses supply
 * createPickInfo to turn a hit's value index into a PickInfo.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.components.BrushModel;
import com.ralnoro.graphics.components.GraphActionEvent;
import com.ralnoro.graphics.components.GraphActionListener;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.ProbeEvent;
import com.ralnoro.graphics.components.ProbeListener;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.gl.Composite;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.SelectResult;
import com.ralnoro.graphics.util.gtk.gl.SelectableShape;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Implements AlignableComponentInterface by storing constraints and, when they carry bounds,
 * applying those bounds straight to setBounds.
 */
public abstract class NetworkComponent extends JPanel implements AlignableComponentInterface {
    /**
     * True only for the constructors that build their own NetworkRoot; when false, paintComponent
     * never draws the root itself and setBounds leaves the channel's viewport alone.
     */
    private final transient boolean networkRootDrawEnabled;
    private final transient NetworkRoot networkRoot;
    /**
     * Container for this component's elements; only the channel-type and Channel constructors
     * attach it to the root, and constructNetwork empties it.
     */
    private final transient Composite composite = new Composite();
    /**
     * Root searched by pick and computeImageMapInfoShapes; it starts as networkRoot and falls back
     * to it when set to null.
     */
    private transient NetworkRoot selectRoot;
    /**
     * Optional second root drawn over the network on every paint, even when the cached image is
     * reused, so selection highlights never force the image to be redrawn.
     */
    private transient NetworkRoot selectionNetworkRoot;
    private transient ListSelectionModel listSelectionModel;
    private transient boolean probeActive;
    private static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
    /**
     * One of AUTOMATIC, TRUE or FALSE; with AUTOMATIC, paintComponentImpl decides from measured
     * draw times whether to start buffering.
     */
    private transient int doubleBufferPolicy = GraphConstants.AUTOMATIC;
    private transient BufferedImage image = null;
    /**
     * Request flag: while true, the next full paint allocates image if it is missing or smaller
     * than the bounds.
     */
    private transient boolean createImage = false;
    /**
     * Set by invalidateBuffer or a resize to force a full redraw; cleared after each redraw into
     * image.
     */
    private transient boolean imageDirty;
    /**
     * Counts initial paints whose draw time the automatic policy ignores; starting at 1 means the
     * first full paint is not measured.
     */
    private transient int skipNetworkDrawTime = 1;
    private transient int networkDrawCount = 0;
    private transient long networkDrawTime;
    /**
     * Ring of the last three measured draw times in milliseconds, indexed by networkDrawCount
     * modulo 3.
     */
    private transient long[] networkDrawTimes = new long[3];
    private static final int PICK_MODE_DATA_TIP = 0;
    private static final int PICK_MODE_BRUSH = 1;
    private static final int PICK_MODE_BRUSH_MOVE = 2;
    /**
     * Gesture state shared with the mouse handlers: DATA_TIP while hovering, BRUSH while a new
     * rectangle is dragged, BRUSH_MOVE while an existing brush is dragged; every release resets it
     * to DATA_TIP.
     */
    private int pickMode = PICK_MODE_DATA_TIP;
    /**
     * Optional clamp for rectangles built while dragging; null means no clamp.
     */
    private Rectangle validSelectionArea;
    /**
     * Committed brush in component pixels, drawn in XOR; it is non-null exactly when the last
     * setSelectionModel call passed a model.
     */
    private Rectangle brush;
    /**
     * Tracks whether the move cursor is showing, so mouseMoved calls setCursor only on
     * transitions.
     */
    private boolean moveCursorEnabled = false;
    private static final BrushModel DEFAULT_BRUSH_MODEL = new BrushModel();
    private BrushModel brushModel;
    private transient AlignableComponentConstraints alignableComponentConstraints;
    /**
     * Read once per instance with Boolean.getBoolean; when the property is true, every paint
     * forces anti-aliasing off.
     */
    private boolean vmCrashWorkaroundAntialiasingDisabled;
    private transient Mouse mouse;
    private transient MouseMotion mouseMotion;
    /**
     * Head of the EventMulticaster chain of action listeners; null when none are registered.
     */
    private GraphActionListener actionListeners;
    protected ProbeListener probeListeners;
    private transient boolean antiAliasingEnabled;
    /**
     * XOR graphics taken on the first drag of a gesture and disposed on release; the rubber-band
     * rectangle is drawn straight to the screen through it.
     */
    Graphics mg;
    /**
     * Last pointer position: the press point throughout a grow gesture, updated to each drag
     * position during a move gesture.
     */
    int mx;
    int my;
    /**
     * Working rectangle of the current drag; it becomes the brush only when pick is called with
     * updateBrush true.
     */
    Rectangle mb = new Rectangle();
    /**
     * Observation index last sent to probe listeners, or -1 when no probe is showing.
     */
    protected int oldObsIndex = -1;

    public NetworkComponent() {
        this(2);
    }

    public NetworkComponent(int channelType) {
        this.brushModel = DEFAULT_BRUSH_MODEL;
        this.vmCrashWorkaroundAntialiasingDisabled = Boolean.getBoolean("com.ralnoro.graphics.components.disableAntialiasing");
        this.setOpaque(false);
        Channel channel = new Channel(this, channelType);
        // Starts with a 1 by 1 viewport and a unit projection; setBounds replaces both with the
        // pixel size once the component is laid out.
        channel.glViewport(0, 0, 1, 1);
        channel.glOrtho(0.0, 1.0, 0.0, 1.0, -1000.0, 1000.0);
        // Capability 14 is the one setTextAntiAliasingEnabled toggles, so text anti-aliasing
        // starts on; capabilities 4 and 3 start off.
        channel.glDisable(4);
        channel.glDisable(3);
        channel.glEnable(14);
        // The same root serves drawing and picking until setSelectRoot changes the latter.
        this.networkRoot = this.selectRoot = new NetworkRoot(channel);
        this.networkRoot.addElement(this.composite);
        this.networkRootDrawEnabled = true;
        this.probeActive = false;
    }

    /**
     * Draws through a given channel, which other components may share. A shared channel holds the
     * projection of whichever component set it last, so a subclass sets the projection for its own
     * size before it draws (as LabelComponent.buildNetwork does).
     */
    public NetworkComponent(Channel channel) {
        this.brushModel = DEFAULT_BRUSH_MODEL;
        this.vmCrashWorkaroundAntialiasingDisabled = Boolean.getBoolean("com.ralnoro.graphics.components.disableAntialiasing");
        this.setOpaque(false);
        // Only capabilities are set here; the channel keeps its viewport and projection, and these
        // switches apply to every component drawing through the same channel.
        channel.glDisable(4);
        channel.glDisable(3);
        channel.glEnable(14);
        this.networkRoot = this.selectRoot = new NetworkRoot(channel);
        this.networkRoot.addElement(this.composite);
        this.networkRootDrawEnabled = true;
        this.probeActive = false;
    }

    public NetworkComponent(NetworkRoot root) {
        this.brushModel = DEFAULT_BRUSH_MODEL;
        this.vmCrashWorkaroundAntialiasingDisabled = Boolean.getBoolean("com.ralnoro.graphics.components.disableAntialiasing");
        // The given root is used as is: the composite is not added to it and
        // networkRootDrawEnabled stays false, so this component neither draws the root in
        // paintComponentImpl nor resizes its channel.
        if (root == null) {
            throw new Error("Error: networkRoot should never be null");
        }
        this.setOpaque(false);
        this.probeActive = false;
        this.selectRoot = root;
        this.networkRoot = root;
        this.networkRootDrawEnabled = false;
    }

    /**
     * Installs or removes the Mouse and MouseMotion handlers, which serve probing, click actions
     * and brush selection alike; mouseMotion doubles as the installed flag, so a repeated call
     * with the same value does nothing.
     */
    protected void setProbeEventGenerationEnabled(boolean enabled) {
        if (enabled && this.mouseMotion == null) {
            this.mouse = new Mouse(this);
            this.addMouseListener(this.mouse);
            this.mouseMotion = new MouseMotion(this);
            this.addMouseMotionListener(this.mouseMotion);
        } else if (!enabled && this.mouseMotion != null) {
            this.removeMouseListener(this.mouse);
            this.removeMouseMotionListener(this.mouseMotion);
            this.mouseMotion = null;
        }

    }

    public void setAlignableComponentConstraints(AlignableComponentConstraints constraints) {
        this.alignableComponentConstraints = constraints;
        // Constraints without bounds are stored but leave the current bounds unchanged.
        if (this.alignableComponentConstraints != null && this.alignableComponentConstraints.getBounds() != null) {
            this.setBounds(this.alignableComponentConstraints.getBounds());
        }

    }

    /**
     * Ignores size and returns new default constraints.
     */
    public AlignableComponentConstraints getPreferredAlignableComponentConstraints(Dimension size) {
        return new AlignableComponentConstraints();
    }

    public AlignableComponentConstraints getAlignableComponentConstraints() {
        return this.alignableComponentConstraints;
    }

    protected boolean isProbeEventGenerationEnabled() {
        return this.mouseMotion != null;
    }

    public void addActionListener(GraphActionListener listener) {
        if (listener != null) {
            // EventMulticaster returns the new chain head, which must be stored back; a null
            // listener leaves the chain untouched.
            this.actionListeners = EventMulticaster.addActionListener(this.actionListeners, listener);
        }

    }

    public void removeActionListener(GraphActionListener listener) {
        if (listener != null) {
            this.actionListeners = EventMulticaster.removeActionListener(this.actionListeners, listener);
        }

    }

    public void addProbeListener(ProbeListener listener) {
        if (listener != null) {
            this.probeListeners = EventMulticaster.addProbeListener(this.probeListeners, listener);
        }

        // Probe generation follows the chain: it turns on as soon as at least one probe listener
        // is registered.
        if (this.probeListeners != null) {
            this.setProbeEventGenerationEnabled(true);
        }

    }

    public void removeProbeListener(ProbeListener listener) {
        if (listener != null) {
            this.probeListeners = EventMulticaster.removeProbeListener(this.probeListeners, listener);
        }

        // Once the chain is empty the mouse handlers are detached too, which also stops click
        // action events and brush dragging.
        if (this.probeListeners == null) {
            this.setProbeEventGenerationEnabled(false);
        }

    }

    public void setBrushModel(BrushModel brushModel) {
        // A null model is ignored, so brushModel is never null.
        if (brushModel != null) {
            this.brushModel = brushModel;
        }

    }

    public BrushModel getBrushModel() {
        return this.brushModel;
    }

    public void constructNetwork() {
        // Only the composite is emptied; any other elements added to the root stay in place.
        this.composite.removeAllElements();
    }

    public synchronized void print(Graphics graphics) {
        // Any active probe is cleared before printing, and probe listeners receive an event with a
        // null PickInfo.
        this._disableProbe();
        super.print(graphics);
    }

    public synchronized void printComponent(Graphics graphics) {
        this._disableProbe();
        super.printComponent(graphics);
    }

    public void setDoubleBufferPolicy(int policy) {
        // Values other than the three constants are ignored. TRUE requests an image at once;
        // AUTOMATIC clears the request and leaves it to paint-time measurement but keeps any
        // existing image; FALSE also drops the image and restarts measurement with one skipped
        // paint and an empty history.
        switch(policy) {
        case GraphConstants.AUTOMATIC:
        case GraphConstants.TRUE:
        case GraphConstants.FALSE:
            this.doubleBufferPolicy = policy;
            this.createImage = this.doubleBufferPolicy == GraphConstants.TRUE;
            if (this.doubleBufferPolicy == GraphConstants.FALSE && this.image != null) {
                this.image = null;
                this.imageDirty = true;
                this.networkDrawCount = 0;
                this.skipNetworkDrawTime = 1;
            }
        default:
        }
    }

    public int getDoubleBufferPolicy() {
        return this.doubleBufferPolicy;
    }

    public void invalidateBuffer() {
        this.imageDirty = true;
    }

    /**
     * Overrides the int form, which Component.setBounds(Rectangle) also calls, so every bounds
     * change passes through here.
     */
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        if (this.networkRootDrawEnabled) {
            Channel channel = this.getChannel();
            // Viewport and orthographic range both follow the pixel size: 400 by 300 gives
            // glOrtho(0, 400, 0, 300, -1000, 1000).
            channel.glViewport(0, 0, width, height);
            channel.glOrtho(0.0, (double)width, 0.0, (double)height, -1000.0, 1000.0);
            channel.gluLookAt(0.0, 0.0, 0.0, 0.5, 0.0, 0.0, 0.0);
        }

        // Any size change, larger or smaller, discards the cached image and restarts automatic
        // measurement; with policy TRUE a new image is requested for the next paint.
        if (this.image != null && (width != this.image.getWidth((ImageObserver)null) || height != this.image.getHeight((ImageObserver)null))) {
            this.image = null;
            this.imageDirty = true;
            this.networkDrawCount = 0;
            this.skipNetworkDrawTime = 1;
            this.createImage = this.doubleBufferPolicy == GraphConstants.TRUE;
        }

    }

    public void paintComponent(Graphics graphics) {
        // The property overrides any earlier setAntiAliasingEnabled(true), on every paint.
        if (this.vmCrashWorkaroundAntialiasingDisabled) {
            this.setAntiAliasingEnabled(false);
        }

        if (this.networkRootDrawEnabled) {
            // Components built on a given root reach only JPanel painting, and only while
            // anti-aliasing is on.
            this.paintComponentImpl(graphics);
        } else if (this.antiAliasingEnabled) {
            ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            super.paintComponent(graphics);
        }

    }

    /**
     * Either copies a clean cached image, or clears and redraws the root into the image or
     * straight onto graphics while timing the draw for the automatic policy. In both cases the
     * selection root and brush are drawn afterwards onto the screen graphics.
     */
    protected void paintComponentImpl(Graphics graphics) {
        Rectangle bounds = this.getBounds();
        // Fast path: a clean cached image is copied and the root is not drawn at all.
        if (this.image != null && !this.imageDirty) {
            graphics.drawImage(this.image, 0, 0, bounds.width, bounds.height, (ImageObserver)null);
        } else {
            // Keeps the screen graphics so the image can be copied back and the overlays drawn
            // after the off-screen pass.
            Graphics targetGraphics = graphics;
            if (graphics instanceof Graphics2D) {
                // An image is allocated only when requested, the component has nonzero area, the
                // environment is not headless, and the current image is missing or smaller than
                // the bounds.
                if (this.createImage && bounds.width > 0 && bounds.height > 0 && !Util.isHeadless() && (this.image == null || bounds.width > this.image.getWidth(this) || bounds.height > this.image.getHeight(this))) {
                    this.image = null;
                    // Caps the buffer at 4194304 pixels: 2048 by 2048 gets an image, while 2049 by
                    // 2048 leaves image null and drawing goes straight to the screen.
                    if ((long)bounds.width * (long)bounds.height < 4194305L) {
                        try {
                            // If the screen configuration throws, a plain BufferedImage of the
                            // same size is used instead.
                            this.image = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(bounds.width, bounds.height, 3);
                        } catch (RuntimeException e) {
                            this.image = new BufferedImage(bounds.width, bounds.height, 6);
                        }
                    }
                }

                if (this.image != null) {
                    graphics = this.image.createGraphics();
                    graphics.setClip(0, 0, bounds.width, bounds.height);
                    // Under the Src composite the transparent fill overwrites every pixel and
                    // erases the previous frame; under SrcOver a fully transparent fill would
                    // change nothing.
                    graphics.setColor(TRANSPARENT_COLOR);
                    ((Graphics2D)graphics).setComposite(AlphaComposite.Src);
                    ((Graphics2D)graphics).fill(new Rectangle2D.Float(0.0F, 0.0F, (float)bounds.width, (float)bounds.height));
                    ((Graphics2D)graphics).setComposite(AlphaComposite.SrcOver);
                }

                // The hint goes to whichever graphics is drawn on, image or screen.
                if (this.antiAliasingEnabled) {
                    ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
            }

            // JPanel painting runs first so the network lands over the panel background; the
            // channel is then pointed at the current target before the root draws.
            super.paintComponent(graphics);
            this.getChannel().setSingleBufferGraphics(graphics);
            long startTime = System.currentTimeMillis();
            this.networkRoot.draw();
            // Elapsed wall-clock milliseconds, the only input to the automatic policy.
            this.networkDrawTime = System.currentTimeMillis() - startTime;
            if (this.image != null) {
                targetGraphics.drawImage(this.image, 0, 0, bounds.width, bounds.height, (ImageObserver)null);
                // Only the image graphics is disposed; graphics is pointed back at the screen so
                // the overlays below land there.
                graphics.dispose();
                this.imageDirty = false;
                graphics = targetGraphics;
            } else if (this.doubleBufferPolicy == GraphConstants.AUTOMATIC && !this.createImage) {
                // Switch to an image buffer once drawing is slow, judged by recent draw times
                if (this.skipNetworkDrawTime < 1) {
                    // A single draw of 200 ms or more switches at once. Otherwise times 50, 60, 70
                    // and then 40 leave the ring at 40, 60, 70, total 170 and mean about 56.7,
                    // above 55, so the image is requested; the mean is first taken on the fourth
                    // measured draw, when networkDrawCount reaches 3.
                    this.createImage = this.networkDrawTime >= 200L;
                    if (!this.createImage) {
                        this.networkDrawTimes[this.networkDrawCount % this.networkDrawTimes.length] = this.networkDrawTime;
                        if (this.networkDrawCount >= this.networkDrawTimes.length) {
                            double total = 0.0;

                            for(int i = 0; i < this.networkDrawTimes.length; ++i) {
                                total += (double)this.networkDrawTimes[i];
                            }

                            // Once createImage is true this branch stops running, and the image is
                            // allocated at the start of the next full paint.
                            this.createImage = total / (double)this.networkDrawTimes.length > 55.0;
                        }

                        ++this.networkDrawCount;
                    }
                } else {
                    // Uses up the initial skip without recording a time.
                    --this.skipNetworkDrawTime;
                }
            }
        }

        // Drawn on every paint, the cached-image path included, so it always sits above the
        // network.
        if (this.selectionNetworkRoot != null) {
            this.getChannel().setSingleBufferGraphics(graphics);
            this.selectionNetworkRoot.draw();
        }

        // XOR with white means drawing the same rectangle twice erases it, which the drag handlers
        // rely on; a brush is drawn once either side is above zero.
        if (this.brush != null && (this.brush.width > 0 || this.brush.height > 0)) {
            graphics.setXORMode(Color.white);
            graphics.drawRect(this.brush.x, this.brush.y, this.brush.width, this.brush.height);
        }

    }

    public void setAntiAliasingEnabled(boolean enabled) {
        this.antiAliasingEnabled = enabled;
    }

    public boolean isAntiAliasingEnabled() {
        return this.antiAliasingEnabled;
    }

    public void setTextAntiAliasingEnabled(boolean enabled) {
        if (enabled) {
            // Toggles the same capability that the root-building constructors turn on.
            this.getChannel().glEnable(14);
        } else {
            this.getChannel().glDisable(14);
        }

    }

    public final boolean isTextAntiAliasingEnabled() {
        return this.getChannel().glIsEnabled(14);
    }

    public Composite getComposite() {
        return this.composite;
    }

    public final Channel getChannel() {
        return this.networkRoot.getChannel();
    }

    public final NetworkRoot getNetworkRoot() {
        return this.networkRoot;
    }

    public void setSelectionModel(ListSelectionModel model) {
        this.listSelectionModel = model;
        // Setting a model creates an empty brush; clearing it drops the brush, which turns off the
        // brush hit tests in the mouse handlers.
        this.brush = this.listSelectionModel == null ? null : new Rectangle();
    }

    public ListSelectionModel getSelectionModel() {
        return this.listSelectionModel;
    }

    public NetworkRoot createSelectionNetworkRoot(ListSelectionModel model) {
        // Only the first call uses model: it installs the model and a new selection root on this
        // component's channel; later calls return the existing root and ignore the argument.
        if (this.selectionNetworkRoot == null) {
            this.setSelectionModel(model);
            this.setSelectionNetworkRoot(new NetworkRoot(this.getChannel()));
        }

        return this.selectionNetworkRoot;
    }

    public void setSelectionNetworkRoot(NetworkRoot root) {
        this.selectionNetworkRoot = root;
    }

    public NetworkRoot getSelectionNetworkRoot() {
        return this.selectionNetworkRoot;
    }

    public void setSelectRoot(NetworkRoot root) {
        // null restores picking against the drawing root.
        this.selectRoot = root == null ? this.networkRoot : root;
    }

    public NetworkRoot getSelectRoot() {
        return this.selectRoot;
    }

    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }

    public PickInfo createPickInfo(int x, int y, SelectResult result) {
        // A null hit yields null; otherwise the subclass maps the hit's value index.
        return result != null ? this.createPickInfo(x, y, result.getValueIndex()) : null;
    }

    public abstract PickInfo createPickInfo(int x, int y, int valueIndex);

    public void setValidSelectionArea(Rectangle area) {
        this.validSelectionArea = area;
    }

    /**
     * Keeps only selectable shapes whose element carries a Util.SelectInfo with bit 4 of variant
     * set; it returns null when the select root reports no shapes, and an empty Vector when none
     * qualify.
     */
    public Vector computeImageMapInfoShapes() {
        Vector shapes = null;
        Vector selectableShapes = this.selectRoot.computeSelectableShapes();
        if (selectableShapes != null) {
            shapes = new Vector(selectableShapes.size());

            for(int i = 0; i < selectableShapes.size(); ++i) {
                SelectableShape shape = (SelectableShape)selectableShapes.get(i);
                Element element = shape.getSelectResult().getElement();
                if (element.getUserData() instanceof Util.SelectInfo && (((Util.SelectInfo)element.getUserData()).variant & 4) > 0) {
                    shapes.add(shape);
                }
            }

            return shapes;
        } else {
            return shapes;
        }
    }

    public PickInfo pick(int x, int y) {
        // Searches a 3 by 3 pixel box centred on the point: pick(10, 20) asks selectClosest for
        // (9, 19, 3, 3).
        return this.selectRoot != null ? this.createPickInfo(x, y, this.selectRoot.selectClosest(x - 1, y - 1, 3, 3)) : null;
    }

    /**
     * Selects every qualifying hit under a rectangle into the selection model. It returns the raw
     * hit list, which may include hits that changed nothing, or null when there is no model,
     * selection is not allowed, the rectangle has no area or nothing was hit.
     */
    public Vector pick(int x, int y, int width, int height, boolean updateBrush, boolean replaceSelection) {
        if (this.selectRoot != null) {
            if (this.listSelectionModel != null && this.brushModel.isSelectionAllowed()) {
                // The repaint is queued before any change, so the moved or grown brush and new
                // selection show on the next paint.
                this.repaint();
                if (updateBrush) {
                    this.brush.x = x;
                    this.brush.y = y;
                    this.brush.width = width;
                    this.brush.height = height;
                }

                // A zero width or height selects nothing and leaves the selection as it was,
                // though a brush update above has already been applied.
                if (width > 0 && height > 0) {
                    boolean selectionStarted = false;
                    // The query is inset one pixel on each side and never smaller than 1 by 1: a
                    // brush at (20, 30) sized 10 by 6 asks for (21, 31, 8, 4), and a 1 by 1 pick
                    // at (5, 5) asks for (6, 6, 1, 1).
                    Vector results = this.selectRoot.select(x + 1, y + 1, Math.max(1, width - 2), Math.max(1, height - 2), true, true);
                    if (results != null && results.size() > 0) {
                        int count = results.size();

                        for(int i = 0; i < count; ++i) {
                            SelectResult result = (SelectResult)results.get(i);
                            if (result.getElement().getUserData() instanceof Util.SelectInfo) {
                                Util.SelectInfo info = (Util.SelectInfo)result.getElement().getUserData();
                                // Only elements whose SelectInfo has bit 2 of variant set change
                                // the selection.
                                if ((info.variant & 2) > 0) {
                                    int valueIndex = result.getValueIndex();
                                    int j;
                                    // A DataSourceListSelectionModel receives the variable name
                                    // with each index: the single name, each of several names, or
                                    // the plain interval when neither is given.
                                    if (this.listSelectionModel instanceof DataSource.DataSourceListSelectionModel) {
                                        if (info.variableName != null) {
                                            // With replaceSelection the first matching hit
                                            // replaces the selection and every later one adds to
                                            // it, so the old selection is replaced once rather
                                            // than per hit.
                                            if (replaceSelection && !selectionStarted) {
                                                ((DataSource.DataSourceListSelectionModel)this.listSelectionModel).setSelectionInterval(valueIndex, valueIndex, info.variableName);
                                                selectionStarted = true;
                                            } else {
                                                ((DataSource.DataSourceListSelectionModel)this.listSelectionModel).addSelectionInterval(valueIndex, valueIndex, info.variableName);
                                            }
                                        } else if (info.variableNames != null) {
                                            for(j = 0; j < info.variableNames.length; ++j) {
                                                if (replaceSelection && !selectionStarted) {
                                                    ((DataSource.DataSourceListSelectionModel)this.listSelectionModel).setSelectionInterval(valueIndex, valueIndex, info.variableNames[j]);
                                                    selectionStarted = true;
                                                } else {
                                                    ((DataSource.DataSourceListSelectionModel)this.listSelectionModel).addSelectionInterval(valueIndex, valueIndex, info.variableNames[j]);
                                                }
                                            }
                                        } else if (replaceSelection && !selectionStarted) {
                                            this.listSelectionModel.setSelectionInterval(valueIndex, valueIndex);
                                            selectionStarted = true;
                                        } else {
                                            this.listSelectionModel.addSelectionInterval(valueIndex, valueIndex);
                                        }
                                    } else if (replaceSelection && !selectionStarted) {
                                        this.listSelectionModel.setSelectionInterval(valueIndex, valueIndex);
                                        selectionStarted = true;
                                    } else {
                                        this.listSelectionModel.addSelectionInterval(valueIndex, valueIndex);
                                    }
                                }
                            }
                        }

                        // Hits were found but none qualified; when replacing, the old selection is
                        // still cleared.
                        if (replaceSelection && !selectionStarted) {
                            this.listSelectionModel.clearSelection();
                        }

                        return results;
                    } else {
                        // With no hits at all the selection is cleared only when replacing.
                        if (replaceSelection) {
                            this.listSelectionModel.clearSelection();
                        }

                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Does nothing unless a probe is showing, so listeners get one null-PickInfo event per probe,
     * and the next hover reports even the same observation again.
     */
    private void _disableProbe() {
        if (this.probeActive) {
            this.oldObsIndex = -1;
            this.probeActive = false;
            if (this.probeListeners != null) {
                this.probeListeners.probeUpdate(new ProbeEvent(this, (PickInfo)null));
            }
        }

    }

    /**
     * Zeroes the brush in place, keeping the same Rectangle instance that getBrush hands out, then
     * clears the selection when selection is allowed.
     */
    private void _disableBrush() {
        Rectangle rect = this.brush;
        rect.x = 0;
        rect = this.brush;
        rect.y = 0;
        rect = this.brush;
        rect.width = 0;
        rect = this.brush;
        rect.height = 0;
        if (this.listSelectionModel != null && this.brushModel.isSelectionAllowed()) {
            this.listSelectionModel.clearSelection();
        }

        this.repaint();
    }

    // Selection needs a model, an allowing brush model and the first mouse button
    private static boolean isSelecting(ListSelectionModel model, BrushModel brushModel, MouseEvent event) {
        return model != null && brushModel.isSelectionAllowed() && (event.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
    }

    public Rectangle getBrush() {
        return this.brush;
    }

    /**
     * Handles press, release, click and exit, sharing gesture state with MouseMotion through the
     * owner's package-private fields.
     */
    public static class Mouse extends MouseAdapter {
        private final NetworkComponent owner;

        public Mouse(NetworkComponent owner) {
            this.owner = owner;
        }

        public void mouseExited(MouseEvent event) {
            this.owner._disableProbe();
        }

        /**
         * A press inside the existing brush starts a move of a copy held in mb; a press anywhere
         * else starts a new selection.
         */
        public void mousePressed(MouseEvent event) {
            this.owner._disableProbe();
            if (NetworkComponent.isSelecting(this.owner.listSelectionModel, this.owner.brushModel, event)) {
                this.owner.mx = event.getX();
                this.owner.my = event.getY();
                if (this.owner.brush != null && this.owner.brush.contains(this.owner.mx, this.owner.my)) {
                    this.owner.pickMode = PICK_MODE_BRUSH_MOVE;
                    this.owner.mb.x = this.owner.brush.x;
                    this.owner.mb.y = this.owner.brush.y;
                    this.owner.mb.width = this.owner.brush.width;
                    this.owner.mb.height = this.owner.brush.height;
                } else {
                    // Marks the model as adjusting for the gesture; release, and each drag step,
                    // turn it off.
                    this.owner.listSelectionModel.setValueIsAdjusting(true);
                    // Without Control the old brush and selection are cleared; with Control they
                    // are kept and later hits add to them.
                    if (!event.isControlDown()) {
                        this.owner._disableBrush();
                    }

                    // With select-on-grow a plain press selects at the point at once, replacing
                    // the selection unless Control is held.
                    if (this.owner.brushModel.isSelectOnGrow() && this.owner.pickMode == PICK_MODE_DATA_TIP) {
                        this.owner.pick(event.getX(), event.getY(), 1, 1, false, !event.isControlDown());
                    }
                }
            }

        }

        public void mouseReleased(MouseEvent event) {
            // The XOR graphics from dragging is released on every release, selecting or not.
            if (this.owner.mg != null) {
                this.owner.mg.dispose();
                this.owner.mg = null;
            }

            if (NetworkComponent.isSelecting(this.owner.listSelectionModel, this.owner.brushModel, event)) {
                // The else branch runs when a rectangle was grown or moved without live picking;
                // the final mb is then picked once and committed as the brush. Otherwise, with no
                // drag and no select-on-grow, the release point itself is picked.
                if ((this.owner.pickMode != PICK_MODE_BRUSH || this.owner.brushModel.isSelectOnGrow()) && (this.owner.pickMode != PICK_MODE_BRUSH_MOVE || this.owner.brushModel.isSelectOnMove())) {
                    if (!this.owner.brushModel.isSelectOnGrow() && this.owner.pickMode == PICK_MODE_DATA_TIP) {
                        this.owner.pick(event.getX(), event.getY(), 1, 1, false, !event.isControlDown());
                    }
                } else {
                    this.owner.pick(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height, true, !event.isControlDown());
                }

                this.owner.listSelectionModel.setValueIsAdjusting(false);
            }

            // Every release, any button, returns to hover mode.
            this.owner.pickMode = PICK_MODE_DATA_TIP;
        }

        public void mouseClicked(MouseEvent event) {
            // Clicks become action events only when something lies under the pointer; the PickInfo
            // carries the click event.
            if (this.owner.actionListeners != null) {
                PickInfo info = this.owner.pick(event.getX(), event.getY());
                if (info != null) {
                    info.setMouseEvent(event);
                    this.owner.actionListeners.actionPerformed(new GraphActionEvent(this.owner, info));
                }
            }

        }
    }

    /**
     * Drives probing, the move cursor and brush dragging.
     */
    public static class MouseMotion extends MouseMotionAdapter {
        private final NetworkComponent owner;

        public MouseMotion(NetworkComponent owner) {
            this.owner = owner;
        }

        public void mouseExit(MouseEvent event) {
            this.owner._disableProbe();
        }

        public void mouseMoved(MouseEvent event) {
            // Shows the move cursor over the brush and restores the default outside it.
            if (this.owner.brush != null && this.owner.brush.contains(event.getX(), event.getY())) {
                if (!this.owner.moveCursorEnabled) {
                    this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    this.owner.moveCursorEnabled = true;
                }
            } else if (this.owner.moveCursorEnabled) {
                this.owner.setCursor((Cursor)null);
                this.owner.moveCursorEnabled = false;
            }

            // Probing runs only while no brush gesture is in progress.
            if (this.owner.pickMode == PICK_MODE_DATA_TIP) {
                if (event != null) {
                    PickInfo info = this.owner.pick(event.getX(), event.getY());
                    if (info != null) {
                        // An event goes out only when the observation index changes, so moving
                        // within one observation sends nothing more.
                        if (info.getObservationIndex() != this.owner.oldObsIndex) {
                            this.owner.oldObsIndex = info.getObservationIndex();
                            info.setMouseEvent(event);
                            this.owner.probeActive = true;
                            this.owner.probeListeners.probeUpdate(new ProbeEvent(this.owner, info));
                        }

                        return;
                    }
                }

                // A miss, or a null event, ends the probe and resets oldObsIndex.
                this.owner._disableProbe();
            }

        }

        /**
         * Each drag event erases the previous XOR rectangle, updates mb, then either picks live or
         * draws the new rectangle, depending on select-on-move or select-on-grow.
         */
        public void mouseDragged(MouseEvent event) {
            if (NetworkComponent.isSelecting(this.owner.listSelectionModel, this.owner.brushModel, event)) {
                int x = event.getX();
                int y = event.getY();
                Rectangle rect;
                // The XOR graphics is taken once per gesture; getGraphics can return null, and
                // every drawRect checks for that.
                if (this.owner.mg == null) {
                    this.owner.mg = this.owner.getGraphics();
                    if (this.owner.mg != null) {
                        this.owner.mg.setXORMode(Color.white);
                    }
                }

                if (this.owner.pickMode == PICK_MODE_BRUSH_MOVE) {
                    if (!this.owner.brushModel.isSelectOnMove() && this.owner.mg != null) {
                        this.owner.mg.drawRect(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height);
                    }

                    rect = this.owner.mb;
                    // Shifts mb by the pointer's movement since the last event: mx 50 and x 55 add
                    // 5 to mb.x; mx and my then follow the pointer.
                    rect.x -= this.owner.mx - x;
                    rect = this.owner.mb;
                    rect.y -= this.owner.my - y;
                    this.owner.mx = x;
                    this.owner.my = y;
                    // Right and bottom are clamped first, then left and top, so a brush larger
                    // than the area ends up aligned to the area's left and top edges.
                    if (this.owner.validSelectionArea != null) {
                        if (this.owner.mb.x + this.owner.mb.width > this.owner.validSelectionArea.x + this.owner.validSelectionArea.width) {
                            this.owner.mb.x = this.owner.validSelectionArea.x + this.owner.validSelectionArea.width - this.owner.mb.width;
                        }

                        if (this.owner.mb.y + this.owner.mb.height > this.owner.validSelectionArea.y + this.owner.validSelectionArea.height) {
                            this.owner.mb.y = this.owner.validSelectionArea.y + this.owner.validSelectionArea.height - this.owner.mb.height;
                        }

                        if (this.owner.mb.x < this.owner.validSelectionArea.x) {
                            this.owner.mb.x = this.owner.validSelectionArea.x;
                        }

                        if (this.owner.mb.y < this.owner.validSelectionArea.y) {
                            this.owner.mb.y = this.owner.validSelectionArea.y;
                        }
                    }

                    if (this.owner.brushModel.isSelectOnMove()) {
                        this.owner.pick(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height, true, !event.isControlDown());
                    } else if (this.owner.mg != null) {
                        this.owner.mg.drawRect(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height);
                    }
                } else {
                    // Any drag that is not a move is a grow, and mb spans the press point and the
                    // current pointer in whichever direction.
                    this.owner.pickMode = PICK_MODE_BRUSH;
                    if (!this.owner.brushModel.isSelectOnGrow() && this.owner.mg != null) {
                        this.owner.mg.drawRect(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height);
                    }

                    rect = this.owner.mb;
                    // Pressing at (50, 40) and dragging to (30, 70) gives mb = (30, 40, 20, 30);
                    // with validSelectionArea at x 35 and width 100 the left edge becomes 35 and
                    // the width 50 - 35 = 15.
                    rect.x = Math.min(x, this.owner.mx);
                    rect = this.owner.mb;
                    rect.y = Math.min(y, this.owner.my);
                    if (this.owner.validSelectionArea != null) {
                        if (this.owner.mb.x < this.owner.validSelectionArea.x) {
                            this.owner.mb.x = this.owner.validSelectionArea.x;
                        }

                        if (this.owner.mb.y < this.owner.validSelectionArea.y) {
                            this.owner.mb.y = this.owner.validSelectionArea.y;
                        }
                    }

                    rect = this.owner.mb;
                    rect.width = Math.max(x, this.owner.mx) - this.owner.mb.x;
                    rect = this.owner.mb;
                    rect.height = Math.max(y, this.owner.my) - this.owner.mb.y;
                    // Width and height are measured from the already clamped corner, then cut back
                    // to the area's right and bottom edges.
                    if (this.owner.validSelectionArea != null) {
                        if (this.owner.mb.x + this.owner.mb.width > this.owner.validSelectionArea.x + this.owner.validSelectionArea.width) {
                            this.owner.mb.width = this.owner.validSelectionArea.x + this.owner.validSelectionArea.width - this.owner.mb.x;
                        }

                        if (this.owner.mb.y + this.owner.mb.height > this.owner.validSelectionArea.y + this.owner.validSelectionArea.height) {
                            this.owner.mb.height = this.owner.validSelectionArea.y + this.owner.validSelectionArea.height - this.owner.mb.y;
                        }
                    }

                    if (this.owner.brushModel.isSelectOnGrow()) {
                        this.owner.pick(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height, true, !event.isControlDown());
                    } else if (this.owner.mg != null) {
                        this.owner.mg.drawRect(this.owner.mb.x, this.owner.mb.y, this.owner.mb.width, this.owner.mb.height);
                    }
                }

                // Adjusting is turned off after every drag step, not only on release.
                this.owner.listSelectionModel.setValueIsAdjusting(false);
            }

        }
    }
}
