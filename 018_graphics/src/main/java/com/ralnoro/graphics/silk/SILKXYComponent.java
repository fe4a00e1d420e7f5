/*
 * Abstract Swing chart component for two-dimensional plots with up to four axes (X, Y, X2, Y2),
 * each an AxisComponent paired with an AxisZoomPanHandler and both created lazily on first
 * request. Layout runs in two passes: layoutChart sizes each axis from its preferred outer margin,
 * then marginChanged places the axes, derives the pixel data region from the outer margin,
 * positions range sliders and notifies margin listeners. Data ranges flow from the data filter
 * through getRange and getAxisRange into setInternalRange, which applies user limits and viewports
 * to axis and handler and invalidates cached TransformObjects mapping data to pixels. Mouse, wheel
 * and key input become viewports through the handlers, and viewportChanged feeds each viewport
 * back into setViewport and a rebuild. Re-entry is held off by shared flags such as
 * ignoreMarginEvents, inMarginChanged, blockMarginEvents, withinSetRange and blockLayoutEquated,
 * which are set and cleared in pairs around the guarded calls.
 */
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RedrawListener;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.GraphPropertiesDialog;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisComponent;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.RubberbandRectangle;
import com.ralnoro.graphics.silk.util.ToolPallet;
import com.ralnoro.graphics.silk.util.ViewportWarningIcon;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.util.SASLinePatterns;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.util.RangeSlider;
import java.awt.Color;
import java.awt.ComponentOrientation;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.graphics.silk.util.TransformObject;
import com.ralnoro.graphics.styles.StyleElement;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.RangeMerger;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.util.Extract;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.UniqueValueMapper;
import java.util.ArrayList;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.event.RedrawEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.interfaces.AxisPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.GraphPropertyInterface;
import java.beans.PropertyChangeEvent;

/**
 * Subclasses must supply getDrilldownInfo and usually override doPicking, the four axis-role
 * getters and getPreferredChartInnerMargin; the component registers itself as listener on its own
 * axes, zoom handlers and tool pallet, so most events it reacts to come from objects it created.
 */
public abstract class SILKXYComponent extends SILKComponent implements MarginListener, CellItemInterface, DataRangeInterface, ViewportInterface, ViewportListenerInterface, RedrawListener, RangeChangeListener {
    
    /**
     * The four axes start null and are built on demand by getAxisComponent; removeAxis sets them
     * back to null. A null axis field means the chart has no such axis, which almost every layout,
     * drawing and mouse method checks before touching it.
     */
    private AxisComponent xAxis = null;
    private AxisComponent yAxis = null;
    private AxisComponent x2Axis = null;
    private AxisComponent y2Axis = null;
    
    /**
     * Handler of the axis that is currently driving a zoom or pan, set on a press over an axis or
     * briefly inside setViewport; layoutEquated and setInternalRange read it to tell which axis
     * leads the change, and it is cleared on release and on reset.
     */
    private AxisZoomPanHandler zoomingAxisHandler = null;  // Current zooming/panning
    /**
     * Handler of the axis under the pointer, set in mouseMoved and cleared in mouseExited;
     * drawAxisZoomPanIndicators draws its indicator and a dashed guide line at lastMouseLoc.
     */
    private AxisZoomPanHandler mouseOverHandler = null;  // Mouse over.
    
    /**
     * Each handler is created together with its axis in getAxisComponent and holds that axis'
     * viewport and full data range; viewport values throughout the class are read from and written
     * to these handlers.
     */
    protected AxisZoomPanHandler xAxisZoomHandler = null;    // x-Axis zoom/pan handler
    protected AxisZoomPanHandler yAxisZoomHandler = null;    // y-Axis zoom/pan handler
    protected AxisZoomPanHandler x2AxisZoomHandler = null;    // x2-Axis zoom/pan handler
    protected AxisZoomPanHandler y2AxisZoomHandler = null;    // y2-Axis zoom/pan handler
    /**
     * Axes supplied through setExternalAxis. When set they take the place of the internal axis for
     * reference lines, reference ranges and tooltip text, and supply grid lines when the internal
     * axis is missing or not shown.
     */
    private AxisInterface externalXAxis = null;
    private AxisInterface externalYAxis = null;
    private AxisInterface externalX2Axis = null;
    private AxisInterface externalY2Axis = null;
    /**
     * Remembered by setAxesVisible so that axes created later by getAxisComponent start hidden as
     * well.
     */
    private boolean allAxesVisible = true;
    
    /**
     * Read by setInternalRange when it decides whether the axis may auto-calculate; a pan always
     * turns auto calculation off regardless of these flags.
     */
    protected boolean shouldAutocalculateXAxis = true;
    
    protected boolean shouldAutocalculateYAxis = true;
    
    /**
     * Driven by the scrollbars-visible graph property. When false the axes ignore mouse input and
     * an axis that shows nothing gets no 9-pixel handler strip in the margin calculations.
     */
    private boolean zoomPanHandlersEnabled = true;
    /**
     * Pixel rectangle inside the outer margin where data is plotted. It is rebuilt at the end of
     * marginChanged from outerMargin and the component size, and bounds the clip, the transforms,
     * grid lines, reference lines and the brush.
     */
    protected Rectangle dataRegion = new Rectangle();
    /**
     * Copy of dataRegion made in marginChanged; drawReferenceRanges derives its clip from it, so
     * it stays null until the first margin pass.
     */
    protected Rectangle clipRect = null;
    
    /**
     * Draws the data-region background; its colour follows the WallFill style unless the user set
     * the wall-background property, which applyChange records.
     */
    protected GraphBackground wall = new GraphBackground();
    
    /**
     * Set in layoutChart once an axis has received provisional bounds; marginChanged only resizes
     * a shown axis after its flag is true, and layoutChart clears all four at its start.
     */
    protected boolean xAxisLayout = false;
    protected boolean yAxisLayout = false;
    protected boolean x2AxisLayout = false;
    protected boolean y2AxisLayout = false;
    
    /**
     * True when the axis exists and its preferred outer margin was non-zero at the last layout,
     * that is it occupies space; setInternalRange also sets it whenever a range is assigned to the
     * axis.
     */
    protected boolean hasXAxis = false;
    protected boolean hasYAxis = false;
    protected boolean hasX2Axis = false;
    protected boolean hasY2Axis = false;
    
    /**
     * Tracks anchor, stretch and end of the drag rectangle used for brushing, selecting and
     * rubberband zooming. Its own drawing is switched off in the constructor; the visible
     * rectangle is the brush painted by drawBrush.
     */
    RubberbandRectangle rubberbandRect = null;
    
    /**
     * Current brush or drag rectangle in pixels, painted after the component by drawBrush; null
     * when nothing is shown. It is cleared on every action-mode change, pan step and zoom.
     */
    Rectangle brush = null;
    
    /**
     * Cursors shared by all instances; the custom ones are loaded once, by the first constructor
     * call that is not headless, and stay null in a headless environment.
     */
    protected static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    protected static Cursor moveCursorOpen = null;
    protected static Cursor moveCursorClose = null;
    protected static Cursor zoomCursor = null;
    protected static Cursor viewportCursor = null;
    
    /**
     * Cursor last applied by this class; mouseMoved sets it to null when the pointer is off the
     * axes, so checkCursor treats it as different from normalCursor and resets it.
     */
    protected Cursor cursor = normalCursor;
    protected boolean mouseDown = false;
    /**
     * True when the last press landed inside dataRegion and not on an axis; mouseReleased runs the
     * action-mode completion only when this is true.
     */
    protected boolean mouseDownInChart = false;
    protected boolean mouseDownOverWarningIcon = false;
    protected boolean mouseDownOverSelectIcon = false;
    protected boolean mouseDownOverZoomIcon = false;
    protected boolean mouseDownOverPanIcon = false;
    protected boolean mouseDownOverBrushIcon = false;
    /**
     * Pointer position of the previous press, drag or move; drag steps are measured from it, and
     * mouseReleased clears it.
     */
    private Point lastMouseLoc = null;
    private boolean isCreatingBrush = false;
    private boolean isDraggingBrush = false;
    
    /**
     * prefOuterMargin and prefInnerMargin hold what computeInnerOuterMargin would choose;
     * outerMargin and innerMargin are what layout actually uses, copied from the preferred values
     * unless setOuterMargin or setInnerMargin locked them.
     */
    protected Insets prefOuterMargin = null;
    protected Insets prefInnerMargin = null;
    protected Insets innerMargin = null;
    protected Insets outerMargin = null;
    
    /**
     * Listeners notified by fireMarginChanged, in the order they were added.
     */
    private Vector marginChangeListeners = new Vector();
    
    /** This class implements DataRangeInterface to return the primary
     * data range.
     **/
    class PrimaryDataRange implements DataRangeInterface {
        /**
         * Listener registration is ignored: this view only answers range queries and is handed out
         * by getRangeSource for index 0.
         */
        public void addRangeChangeListener(RangeChangeListener l) {
        }
        
        public void removeRangeChangeListener(RangeChangeListener l) {
        }
        
        /**
         * Returns the full role-data range for X or Y, or null when that axis has not been created
         * or for any other dimension.
         */
        public DataRange getDataRange(byte dimension) {
            DataRange rc = null;
            switch(dimension) {
                case ViewportInterface.DIMENSION_X:
                    if (xAxis != null) {
                        rc = getAxisRange(AxisPropertyInterface.XAXIS);
                    }
                    break;
                    
                case ViewportInterface.DIMENSION_Y:
                    if (yAxis != null) {
                        rc = getAxisRange(AxisPropertyInterface.YAXIS);
                    }
                    break;
            }
            return rc;
        }
    }
    
    /** This class implements DataRangeInterface to return the secondary
     * data range.
     **/
    class SecondaryDataRange implements DataRangeInterface {
        /**
         * Same as the primary view but for X2 and Y2, handed out by getRangeSource for index 1;
         * listener registration is ignored.
         */
        public void addRangeChangeListener(RangeChangeListener l) {
        }
        
        public void removeRangeChangeListener(RangeChangeListener l) {
        }
        
        public DataRange getDataRange(byte dimension) {
            DataRange rc = null;
            switch(dimension) {
                case ViewportInterface.DIMENSION_X:
                    if (x2Axis != null) {
                        rc = getAxisRange(AxisPropertyInterface.X2AXIS);
                    }
                    break;
                    
                case ViewportInterface.DIMENSION_Y:
                    if (y2Axis != null) {
                        rc = getAxisRange(AxisPropertyInterface.Y2AXIS);
                    }
                    break;
            }
            return rc;
        }
    }
    
    /**
     * Single shared instances of the two range views, returned by getRangeSource.
     */
    private PrimaryDataRange primaryDataRange = new PrimaryDataRange();
    private SecondaryDataRange secondaryDataRange = new SecondaryDataRange();
    
    /**
     * Display names of the axes, loaded from resources in the constructor and returned by
     * getPropertyValue for the display-names property.
     */
    public String X_AXIS_DISPLAY_NAME = null;
    public String Y_AXIS_DISPLAY_NAME = null;
    public String X2_AXIS_DISPLAY_NAME = null;
    public String Y2_AXIS_DISPLAY_NAME = null;
    
    /**
     * Cache of TransformObjects keyed by upper-cased axis names, either one name such as X or Y2
     * or a pair such as X:Y; getTransform fills it and invalidateTransforms marks entries stale
     * instead of removing them.
     */
    private Hashtable transforms = new Hashtable();
    /**
     * When false, computeInnerOuterMargin leaves every margin unchanged; doResize sets it back to
     * true.
     */
    protected boolean computeMargins = true;
    /**
     * Set by setViewport when a handler-driven viewport reaches the axis and cleared by
     * resetViewport; returned by hasViewport.
     */
    protected boolean hasViewport = false;
    
    
    /**
     * Viewports requested before the component had a parent, keyed by dimension as Integer with a
     * two-element min/max array; applyDeferredViewports replays and removes them and resetViewport
     * clears them.
     */
    protected Hashtable deferredViewports = null;
    
    /**
     * Full data ranges cached by the getXMin style accessors and refreshed by setViewport; they
     * bound zooming in doZoom and similar code.
     */
    protected DataRange xDataRange = null;
    protected DataRange yDataRange = null;
    protected DataRange x2DataRange = null;
    protected DataRange y2DataRange = null;
    
    //Margin Events
    protected boolean propogateMarginEvents = true;
    /**
     * Re-entry guards for margin work: ignoreMarginEvents is raised while this class pushes
     * margins into its own axes, inMarginChanged while marginChanged runs, and blockMarginEvents
     * while doResize or a rubberband zoom changes ranges. marginChanged returns at once while any
     * of them is true.
     */
    private boolean ignoreMarginEvents = false;
    protected boolean inMarginChanged = false;
    protected boolean blockMarginEvents = false;
    
    // in zoom state
    protected boolean inViewport = false;
    
    // In pan state
    protected boolean isPanning = false;
    
    // Used to lock margin size requested by user.
    private boolean outerMarginSet = false;
    
    /**
     * outerMarginSet and innerMarginSet lock the working margins once a caller sets them through
     * setOuterMargin or setInnerMargin; doResize unlocks both so a new size gets freshly computed
     * margins.
     */
    private boolean innerMarginSet = false;
    
    /**
     * Thickness in pixels reserved for a range slider: added to the right-hand allowance for the Y
     * slider and the top allowance for the X slider, and used as the slider's short side when it
     * is placed.
     */
    private int rangeSliderThumbSize = 12;
    
    /**
     * Created lazily by addRangeChangeListener, so it may still be null when fireRangeChangeEvent
     * runs.
     */
    protected Vector rangeChangeListeners = null;
    /**
     * Icon shown for zoom/pan state; a press and release both over it resets the component through
     * resetComponent.
     */
    protected ViewportWarningIcon warningIcon = null;
    /**
     * Raised by resetTransformTypes so that propertyChange ignores axis events caused by its own
     * transform changes and does not reset the viewport.
     */
    protected boolean blockPropertyEvent = false;
    /**
     * Axis that axis-related property ids 200 to 300 are routed to; starts at X and is changed
     * through the current-axis property.
     */
    protected int currentAxis = AxisPropertyInterface.XAXIS;
    /**
     * Dash stroke for the mouse-over guide line, created once on first draw and shared by all
     * instances.
     */
    static Stroke zoomHandlerReflineStroke = null;
    /**
     * Non-zero means the X and Y scales are equated: marginChanged then repeats layoutEquated
     * until it reports no change, and doResize re-derives all ranges before layout.
     */
    protected int equated = 0;
    /**
     * True while layoutChart runs so that marginChanged does not equate scales on a half-finished
     * layout.
     */
    protected boolean inLayoutChart = false;
    /**
     * Blocks layoutEquated and equateViewports while a viewport is being set from inside them or
     * by zoomToPoint, so the equated pair does not feed its own change back.
     */
    protected boolean blockLayoutEquated = false;
    /**
     * Axis that keeps its viewport across a resize while scales are equated: 0 for X, 1 for Y.
     * equateScales sets it to the axis whose range was left unchanged.
     */
    protected int equatedPrimaryAxis = 0;
    /**
     * Floating tool pallet, hidden by default; computeInnerOuterMargin lets it claim space in
     * prefOuterMargin and it is repositioned after layout and resize.
     */
    protected ToolPallet pallet;
    
    /**
     * Sets up the shared cursors, localized axis names, zeroed margins, warning icon and pallet,
     * and binds arrow, W/A/S/D, plus, minus and Escape keys to actionPerformed while the component
     * has focus.
     */
    public SILKXYComponent() {
        userSetProperties.appendProperties(new int[] {
            27,
        });
        
        // Rubberband drawing is turned off because its bounds are copied into brush and painted by
        // drawBrush instead.
        rubberbandRect = new RubberbandRectangle(this);
        rubberbandRect.setDrawRect(false);
        
        // Custom cursors need image loading, so they are skipped when headless; being static, only
        // the first instance that gets here loads them.
        if(!GraphicsEnvironment.isHeadless()) {
            if (moveCursorOpen == null) {
                moveCursorOpen = getCustomCursor(6, 2, "icons/MoveOpen.gif");
            }
            if (moveCursorClose == null) {
                moveCursorClose = getCustomCursor(6, 2, "icons/MoveClosed.gif");
            }
            if (zoomCursor == null) {
                zoomCursor = getCustomCursor(6, 2, "icons/Zoom.gif");
            }
            if (viewportCursor == null) {
                viewportCursor = getCustomCursor(14, 14, "icons/Viewport.gif");
            }
        }
        
        // The second string of each call is the fallback used when the resource bundle lacks the
        // key.
        X_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.X.DisplayName.txt", "Horizonal");
        Y_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.Y.DisplayName.txt", "Vertical");
        X2_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.X2.DisplayName.txt", "Horizonal 2");
        Y2_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.Y2.DisplayName.txt", "Vertical 2");
        
        // Margins start as zero Insets objects so layout code can read their fields before the
        // first computation.
        innerMargin = new Insets(0,0,0,0);
        outerMargin= new Insets(0,0,0,0);
        prefInnerMargin = new Insets(0,0,0,0);
        prefOuterMargin = new Insets(0,0,0,0);
        
        // Support for zoom/pan warning icon.
        warningIcon = new ViewportWarningIcon(this);
        // The pallet is created hidden in the top-right corner with a horizontal layout, and this
        // component is registered as its listener.
        pallet = new ToolPallet(true,true,true,true, ToolPallet.TOP_RIGHT, ToolPallet.HORIZONTAL);
        pallet.setVisible(false);
        pallet.addListener(this);
        this.add(pallet);
        
        // Keyboard support
        registerKeyboardAction(this,"RIGHTARROW", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"LEFTARROW", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"UPARROW", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"DOWNARROW", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"MINUS", KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"MINUS", KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"PLUS", KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"PLUS", KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, KeyEvent.SHIFT_MASK, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"ESCAPE", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"W_KEY", KeyStroke.getKeyStroke(KeyEvent.VK_W, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"A_KEY", KeyStroke.getKeyStroke(KeyEvent.VK_A, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"S_KEY", KeyStroke.getKeyStroke(KeyEvent.VK_S, 0, false), WHEN_FOCUSED);
        registerKeyboardAction(this,"D_KEY", KeyStroke.getKeyStroke(KeyEvent.VK_D, 0, false), WHEN_FOCUSED);
        
        // Holding shift while zooming or panning shows the move cursor.
        addKeyListener(
        new KeyAdapter () {
            // In brush or select mode shift shows the move cursor, closed while the mouse is held
            // inside the chart; releasing shift restores the normal cursor.
            public void keyPressed(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_SHIFT) && (actionMode == BaseComponentInterface.MODE_BRUSH || actionMode == BaseComponentInterface.MODE_SELECT)) {
                    if (mouseDownInChart) {
                        SILKXYComponent.this.setCursor(cursor = moveCursorClose);
                    } else {
                        SILKXYComponent.this.setCursor(cursor = moveCursorOpen);
                    }
                }
            }
            public void keyReleased(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_SHIFT) && (actionMode == BaseComponentInterface.MODE_BRUSH || actionMode == BaseComponentInterface.MODE_SELECT)) {
                    SILKXYComponent.this.setCursor(cursor = normalCursor);
                }
            }
        }
        );
    }
    
    /**
     * Forgets one axis and its shown and layout flags, and removes its node from the properties
     * dialog tree when a dialog exists. Only the X axis case also takes its range slider out of
     * the component.
     */
    protected void removeAxis(int which) {
        switch(which) {
            case AxisPropertyInterface.XAXIS:
                if (xAxis != null && ((Axes)xAxis.getInternalAxis()).getRangeSlider() != null) {
                    remove(((Axes)xAxis.getInternalAxis()).getRangeSlider());
                }
                xAxis = null;
                hasXAxis = false;
                xAxisLayout = false;
                if (propertiesDialog != null) {
                    GraphPropertiesDialog.PropertiesTreeNode node = propertiesDialog.getRootNode("Axis", false);
                    if (node != null) {
                        node.removeChild("X");
                    }
                }
                break;
                
            case AxisPropertyInterface.YAXIS:
                yAxis = null;
                hasYAxis = false;
                yAxisLayout = false;
                if (propertiesDialog != null) {
                    GraphPropertiesDialog.PropertiesTreeNode node = propertiesDialog.getRootNode("Axis", false);
                    if (node != null) {
                        node.removeChild("Y");
                    }
                }
                break;
                
            case AxisPropertyInterface.X2AXIS:
                x2Axis = null;
                hasX2Axis = false;
                x2AxisLayout = false;
                
                if (propertiesDialog != null) {
                    GraphPropertiesDialog.PropertiesTreeNode node = propertiesDialog.getRootNode("Axis", false);
                    if (node != null) {
                        node.removeChild("X2");
                    }
                }
                break;
                
            case AxisPropertyInterface.Y2AXIS:
                y2Axis = null;
                hasY2Axis = false;
                y2AxisLayout = false;
                
                if (propertiesDialog != null) {
                    GraphPropertiesDialog.PropertiesTreeNode node = propertiesDialog.getRootNode("Axis", false);
                    if (node != null) {
                        node.removeChild("Y2");
                    }
                }
                break;
        }
    }
    
    /**
     * Returns the named axis, creating it with its zoom handler on first request. The name may be
     * a string in any letter case or the X or Y role constant; X2 and Y2 have only string forms. A
     * new axis sends redraw, property, viewport and margin changes back to this component and
     * takes the current style. Null or unknown names give null.
     */
    protected AxisComponent getAxisComponent(Object which) {
        if (which == null) {
            return null;
        }
        
        if (which.toString().equalsIgnoreCase("X") || which.equals(RoleInterface.ROLE_X) || which.equals("X")) {
            if (xAxis == null) {
                xAxis = new AxisComponent(1, null);
                ((Axes)xAxis.getInternalAxis()).addRedrawListener(this);
                ((Axes)xAxis.getInternalAxis()).addPropertyChangeListener(this);
                xAxisZoomHandler = new AxisZoomPanHandler(((Axes)xAxis.getInternalAxis()));
                // Only the X handler gets a minimum viewport span here; getAdjustedRange later
                // sets one on every handler, 0.001 for continuous and 1.0 for discrete ranges.
                xAxisZoomHandler.setMinimumViewportRange(0.001);
                xAxis.setZoomPanHandler(xAxisZoomHandler);
                // Every handler is given to the single warning icon.
                warningIcon.addZoomPanHandler(xAxisZoomHandler);
                xAxisZoomHandler.addViewportListener(this);
                xAxis.setStyle(style);
                xAxisZoomHandler.setStyle(style);
                xAxis.setSolidBackground(null);
                xAxis.enableMarginPrefCalc();
                xAxis.addMarginListener(this);
                
                // Honours an earlier setAxesVisible(false) for axes created afterwards.
                if (allAxesVisible == false) {
                    xAxis.setVisible(false);
                }
            }
            return xAxis;
        }
        if (which.toString().equalsIgnoreCase("Y") || which.equals(RoleInterface.ROLE_Y) || which.equals("Y")) {
            if (yAxis == null) {
                yAxis = new AxisComponent(2, null);
                ((Axes)yAxis.getInternalAxis()).addRedrawListener(this);
                ((Axes)yAxis.getInternalAxis()).addPropertyChangeListener(this);
                yAxisZoomHandler = new AxisZoomPanHandler(((Axes)yAxis.getInternalAxis()));
                yAxis.setZoomPanHandler(yAxisZoomHandler);
                warningIcon.addZoomPanHandler(yAxisZoomHandler);
                yAxisZoomHandler.addViewportListener(this);
                yAxis.setStyle(style);
                yAxisZoomHandler.setStyle(style);
                yAxis.setSolidBackground(null);
                yAxis.enableMarginPrefCalc();
                yAxis.addMarginListener(this);
                if (allAxesVisible == false) {
                    yAxis.setVisible(false);
                }
            }
            return yAxis;
        }
        if (which.toString().equalsIgnoreCase("X2") || which.equals("X2")) {
            if (x2Axis == null) {
                x2Axis = new AxisComponent(1, null);
                ((Axes)x2Axis.getInternalAxis()).addRedrawListener(this);
                ((Axes)x2Axis.getInternalAxis()).addPropertyChangeListener(this);
                x2AxisZoomHandler = new AxisZoomPanHandler(((Axes)x2Axis.getInternalAxis()));
                x2Axis.setZoomPanHandler(x2AxisZoomHandler);
                warningIcon.addZoomPanHandler(x2AxisZoomHandler);
                x2AxisZoomHandler.addViewportListener(this);
                x2Axis.setStyle(style);
                x2AxisZoomHandler.setStyle(style);
                x2Axis.setSolidBackground(null);
                x2Axis.addMarginListener(this);
                x2Axis.enableMarginPrefCalc();
                // Secondary axes draw no grid lines of their own and are marked non-primary.
                x2Axis.getGridLines().setVisible(false);
                x2Axis.setPrimary(false);
                if (allAxesVisible == false) {
                    x2Axis.setVisible(false);
                }
            }
            return x2Axis;
        }
        if (which.toString().equalsIgnoreCase("Y2") || which.equals("Y2")) {
            if (y2Axis == null) {
                y2Axis = new AxisComponent(2, null);
                ((Axes)y2Axis.getInternalAxis()).addRedrawListener(this);
                ((Axes)y2Axis.getInternalAxis()).addPropertyChangeListener(this);
                y2AxisZoomHandler = new AxisZoomPanHandler(((Axes)y2Axis.getInternalAxis()));
                y2Axis.setZoomPanHandler(y2AxisZoomHandler);
                warningIcon.addZoomPanHandler(y2AxisZoomHandler);
                y2AxisZoomHandler.addViewportListener(this);
                y2Axis.setStyle(style);
                y2AxisZoomHandler.setStyle(style);
                y2Axis.setSolidBackground(null);
                y2Axis.addMarginListener(this);
                y2Axis.enableMarginPrefCalc();
                y2Axis.getGridLines().setVisible(false);
                y2Axis.setPrimary(false);
                if (allAxesVisible == false) {
                    y2Axis.setVisible(false);
                }
            }
            return y2Axis;
        }
        return null;
    }
    
    /**
     * Handles a size change: returns at once when the size is unchanged, otherwise unlocks the
     * margins, lets the base class resize, lays the chart out again and fires a margin event if
     * any side moved.
     */
    protected void doResize(int compWidthIn, int compHeightIn) {
        if (compHeightIn == compHeight && compWidthIn == compWidth) {
            return;
        }
        // Copies of the margins taken before layout so the comparison at the end can tell whether
        // any side changed.
        Insets im = new Insets(innerMargin.top,innerMargin.left,innerMargin.bottom,innerMargin.right);
        Insets om = new Insets(outerMargin.top,outerMargin.left,outerMargin.bottom,outerMargin.right);
        // Unlock margins
        computeMargins = true;
        innerMarginSet = false;
        outerMarginSet = false;
        
        super.doResize(compWidthIn, compHeightIn);
        
        // just call layoutChart now that the margins are being calculated there.
        double primaryViewportMin = Double.NaN;
        double primaryViewportMax = Double.NaN;
        AxisZoomPanHandler primaryHandler = null;
        
        // With equated scales the ranges are rebuilt from data before layout, because equateScales
        // widened them for the old pixel sizes; the viewport of the primary axis named by
        // equatedPrimaryAxis is saved first and restored after layout.
        if (equated != 0) {
            if (equatedPrimaryAxis == 0
                    && xAxisZoomHandler != null && xAxisZoomHandler.hasViewport()) {
                primaryHandler = xAxisZoomHandler;
            } else if (equatedPrimaryAxis == 1
                    && yAxisZoomHandler != null && yAxisZoomHandler.hasViewport()) {
                primaryHandler = yAxisZoomHandler;
            }
            
            if (primaryHandler != null) {
                primaryViewportMin = primaryHandler.getViewportMin();
                primaryViewportMax = primaryHandler.getViewportMax();
            }
            
            // Margin events are held back while viewports are reset and the four ranges reapplied,
            // so marginChanged does not lay out against half-updated ranges.
            blockMarginEvents = true;
            resetViewport();
            setInternalRange((byte) ViewportInterface.DIMENSION_X, 0, getAxisRange(AxisPropertyInterface.XAXIS));
            setInternalRange((byte) ViewportInterface.DIMENSION_Y, 0, getAxisRange(AxisPropertyInterface.YAXIS));
            setInternalRange((byte) ViewportInterface.DIMENSION_X, 1, (getAxisRange(AxisPropertyInterface.X2AXIS)));
            setInternalRange((byte) ViewportInterface.DIMENSION_Y, 1, (getAxisRange(AxisPropertyInterface.Y2AXIS)));
            blockMarginEvents = false;
        }
        
        layoutChart();
        
        // Restoring the saved viewport with zoomingAxisHandler set makes layoutEquated treat that
        // axis as the one being zoomed and match the other axis to it.
        if (!Double.isNaN(primaryViewportMin) && !Double.isNaN(primaryViewportMax)) {
            zoomingAxisHandler = primaryHandler;
            primaryHandler.setViewport(primaryViewportMin, primaryViewportMax);
            zoomingAxisHandler = null;
        }        
        
        // Sides are compared one by one; the flags set below then tell listeners whether the inner
        // margin, the outer margin or both moved.
        if (im.bottom != innerMargin.bottom || im.top !=  innerMargin.top || im.right != innerMargin.right || im.left != innerMargin.left ||
                om.bottom != outerMargin.bottom || om.top !=  outerMargin.top || om.right != outerMargin.right || om.left != outerMargin.left ) {
            boolean innerChanged = !im.equals(innerMargin);
            boolean outerChanged = !om.equals(outerMargin);
            MarginChangeEvent e2 = new MarginChangeEvent(this);
            e2.setInnerChanged(innerChanged);
            e2.setOuterChanged(outerChanged);
            fireMarginChanged(e2);
        }
        
        // The pallet is anchored to a corner, so it is moved after every resize while visible.
        if (pallet.isVisible()) {
            pallet.updateXYPosition(this);
        }
    }
    
    /**
     * Prints through the base class with the tool pallet hidden, then shows it again and calls
     * build(null); the base print's return code is passed through unchanged in both branches.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        boolean currentPalletVisibility = pallet.isVisible();
        if (currentPalletVisibility) {
            pallet.setVisible(false);
            int returnCode = super.print(graphics, pageFormat, pageIndex);
            pallet.setVisible(currentPalletVisibility);
            
            // Rebuild after printing with the pallet hidden.
            build(null);
            return returnCode;
        } else {
            return super.print(graphics, pageFormat, pageIndex);
        }
    }
    
    /**
     * Replays viewports that setViewport stored while the component had no parent. Transforms are
     * set up first so the handlers work with current pixel bounds; each entry is removed once
     * applied, and dimensions 1, 5, 2 and 6 carry the X, X2, Y and Y2 viewports.
     */
    protected void applyDeferredViewports() {
        if (deferredViewports != null) {
            setupTransforms();
            double[] minmax = null;
            if ((minmax = (double[])deferredViewports.get(new Integer(ViewportInterface.DIMENSION_X))) != null) {
                setViewport(1, 1, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(ViewportInterface.DIMENSION_X));
            }
            if ((minmax = (double[])deferredViewports.get(new Integer(ViewportInterface.DIMENSION_X2))) != null) {
                setViewport(1, 5, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(ViewportInterface.DIMENSION_X2));
            }
            if ((minmax = (double[])deferredViewports.get(new Integer(ViewportInterface.DIMENSION_Y))) != null) {
                setViewport(1, 2, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(ViewportInterface.DIMENSION_Y));
            }
            if ((minmax = (double[])deferredViewports.get(new Integer(ViewportInterface.DIMENSION_Y2))) != null) {
                setViewport(1, 6, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(ViewportInterface.DIMENSION_Y2));
            }
        }
    }

/**
 * The brush is painted after the base paint so it stays on top of the plotted data.
 */
protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        this.drawBrush(g);
    }



	/**
	 * Draws the zoom/pan indicator of the axis under the pointer and a dashed guide line across
	 * dataRegion at the pointer, then the viewport indicator of every shown axis. The guide is
	 * vertical for a dimension-1 axis and horizontal otherwise, and is skipped while the pointer
	 * is inside the handler's pan area.
	 */
	protected void drawAxisZoomPanIndicators(Graphics g){
		if(mouseOverHandler != null){
			mouseOverHandler.drawZoomPanIndicator(g);
			if(zoomHandlerReflineStroke == null){
				zoomHandlerReflineStroke = SASLinePatterns.getStroke(2, 1);
			}
			g.setColor(style.getLineStyleElement("Outlines").getLineColor());
			// The stroke is saved and restored only on Graphics2D, since plain Graphics has no
			// stroke.
			Stroke oldStroke = null;
			if(g instanceof Graphics2D){
				oldStroke = ((Graphics2D)g).getStroke();
				((Graphics2D)g).setStroke(zoomHandlerReflineStroke);
			}
			if(lastMouseLoc != null && !mouseOverHandler.getPanArea().contains(lastMouseLoc)){
				if(mouseOverHandler.getAxis().getDimension() == 1){
					//vertical refline
					g.drawLine(lastMouseLoc.x,dataRegion.y, lastMouseLoc.x, dataRegion.y + dataRegion.height);
				}
				else{
					//horizontal refline
					g.drawLine(dataRegion.x,lastMouseLoc.y, dataRegion.x + dataRegion.width, lastMouseLoc.y);
				}
			}
			if(g instanceof Graphics2D){
				((Graphics2D)g).setStroke(oldStroke);
			}
		}
		
		if(xAxisZoomHandler != null && hasXAxis){
			xAxisZoomHandler.drawViewportIndicator(g);
		}
		if(yAxisZoomHandler != null && hasYAxis){
			yAxisZoomHandler.drawViewportIndicator(g);
		}
		if(x2AxisZoomHandler != null && hasX2Axis){
			x2AxisZoomHandler.drawViewportIndicator(g);
		}
		if(y2AxisZoomHandler != null && hasY2Axis){
			y2AxisZoomHandler.drawViewportIndicator(g);
		}
	}

	/***
	 * 
	 * Layout the chart
	 * 
	 * Lays out the chart area using GraphLayout, then sets the bounds of the
	 * axes and lays out their labels, and finally computes the inner and
	 * outer margins, firing margin change events as needed.
	 * 
	 */
	protected void layoutChart(){
		// Layout waits until the component has a positive size, since every axis size below is
		// derived from it.
		if(compHeight<=0 || compWidth <=0 ) return;
		
		// The raised build depth makes redraw ignore axis redraw events until decreaseBuildDepth
		// at the end of this method.
		increaseBuildDepth();
		// Listeners are not told about margins until the final ones are known, and the axis layout
		// flags are cleared so marginChanged leaves each axis alone until it gets provisional
		// bounds below.
		propogateMarginEvents = false;
		xAxisLayout = false;
		yAxisLayout = false;
		x2AxisLayout = false;
		y2AxisLayout = false;
		ignoreMarginEvents = true;
		
		//tell methods down stream we're in layoutChart
		inLayoutChart = true;
		graphLayout.doLayout(new Rectangle(getX(), getY(), compWidth, compHeight));

		Rectangle chartArea = graphLayout.getChartArea();
				
		//Vars for layout
		int yAxisHeight = chartArea.height;//height for vertical axis
		int yAxisOffset = 0;//offset for vertical axis, e.g. if the top horizontal axis adjoins
		int xAxisWidth = chartArea.width;//width for horizontal axis
		int xAxisOffset = 0;//offset for horizontal axis
		
		//compute guess for sizing of axis
		int maxWidth = (int) (chartArea.width*(.15));
		// First guess: each axis band takes 15% of the chart area across its thin side. For a 600
		// by 400 chart area with X and Y present, maxWidth = 90 and maxHeight = 60, so the Y axis
		// gets 340 pixels of height and the X axis 510 pixels of width.
		int maxHeight = (int) (chartArea.height*(.15));
		
		//adjust axis sizes if axis are present		
		if(xAxis != null){
			yAxisHeight -= maxHeight;
		}
		if(x2Axis != null){
			yAxisHeight -= maxHeight;
			yAxisOffset += maxHeight;
		}
		if(yAxis != null){
			xAxisWidth -= maxWidth;
			xAxisOffset += maxWidth;
		}
		if(y2Axis != null){
			xAxisWidth -= maxWidth;
		}
		
		//Make sure the axes are set with a 0 inner margin and
		//outer margin while we are laying them out
		if(yAxis != null){
			//set the inner and outer margin to zero, will compute later
			yAxis.setDefaultFont(compHeight);
			// Zero margins and a default font chosen from the component height give each axis a
			// clean start, so its preferred outer margin below reflects only its own labels.
			yAxis.setInnerMargin(new Insets(0,0,0,0));
			yAxis.setOuterMargin(new Insets(0,0,0,0));
		}
		if(y2Axis != null){
			//set the inner and outer margin to zero, will compute later
			y2Axis.setDefaultFont(compHeight);
			y2Axis.setInnerMargin(new Insets(0,0,0,0));
			y2Axis.setOuterMargin(new Insets(0,0,0,0));
		}
		if(xAxis != null){
			//set the inner and outer margin to zero, will compute later
			xAxis.setDefaultFont(compHeight);
			xAxis.setInnerMargin(new Insets(0,0,0,0));
			xAxis.setOuterMargin(new Insets(0,0,0,0));
		}
		if(x2Axis != null){
			//set the inner and outer margin to zero, will compute later
			x2Axis.setDefaultFont(compHeight);
			x2Axis.setInnerMargin(new Insets(0,0,0,0));
			x2Axis.setOuterMargin(new Insets(0,0,0,0));
		}

		// From here on margin events raised by the axes reach marginChanged again.
		ignoreMarginEvents = false;
		
		int yAxisWidth = 0;
		if(yAxis != null){
			// The Y axis is anchored with a 1 by 1 size only; its real width comes back as its
			// preferred left plus right outer margin, and a width of zero marks it as not shown.
			yAxis.setBounds(chartArea.x, chartArea.y + yAxisOffset,1,1);
			yAxisLayout = true;
			yAxis.setAxisSize();
			yAxis.layoutValueLabels(this.getGraphics());
			yAxis.recompute();
			yAxisWidth = yAxis.getPreferredOuterMargin().left + yAxis.getPreferredOuterMargin().right;
			if(yAxisWidth==0){
				hasYAxis = false;
			}
			else{
				hasYAxis = true;
			}
		}

		int y2AxisWidth = 0;
		if(y2Axis != null){
			// Y2 is anchored at the right edge of the chart area minus the 15% guess.
			y2Axis.setBounds(chartArea.x+chartArea.width-maxWidth, chartArea.y + yAxisOffset,1,1);
			y2AxisLayout = true;
			y2Axis.setAxisSize();
			y2Axis.layoutValueLabels(this.getGraphics());
			y2Axis.recompute();
			y2AxisWidth = y2Axis.getPreferredOuterMargin().left + y2Axis.getPreferredOuterMargin().right;
			if(y2AxisWidth==0){
				hasY2Axis = false;
			}
			else{
				hasY2Axis = true;
			}
		}

		if(xAxis != null){
			// The X axis starts right of the measured Y axis width at the bottom of the chart
			// area; its preferred top plus bottom margin decides whether it counts as shown.
			xAxis.setBounds(chartArea.x + yAxisWidth, chartArea.y + chartArea.height - maxHeight, xAxisWidth, maxHeight);
			xAxisLayout = true;
			xAxis.setAxisSize();
			xAxis.layoutValueLabels(this.getGraphics());
			xAxis.recompute();
			int height = xAxis.getPreferredOuterMargin().top + xAxis.getPreferredOuterMargin().bottom;
			if(height==0){
				hasXAxis = false;
			}
			else{
				hasXAxis = true;
			}
		}
		if(x2Axis != null){
			// X2 spans the same width as X but sits at the top of the chart area.
			x2Axis.setBounds(chartArea.x + yAxisWidth, chartArea.y, xAxisWidth, maxHeight);
			x2AxisLayout = true;
			x2Axis.setAxisSize();
			x2Axis.layoutValueLabels(this.getGraphics());
			x2Axis.recompute();
			int height = x2Axis.getPreferredOuterMargin().top + x2Axis.getPreferredOuterMargin().bottom;
			if(height==0){
				hasX2Axis = false;
			}
			else{
				hasX2Axis = true;
			}
		}
		
		// Cleared before the margin pass so marginChanged may equate scales on this final round.
		inLayoutChart = false;
		// Snapshot of the margins so a second margin pass runs only if computeInnerOuterMargin
		// moves a side.
		Insets im = new Insets(innerMargin.top, innerMargin.left, innerMargin.bottom, innerMargin.right);
		Insets om = new Insets(outerMargin.top, outerMargin.left, outerMargin.bottom, outerMargin.right);
		
		//Fire marginChanged event so that sub-charts have default margins
		marginChanged(new MarginChangeEvent(this));

		//compute our inner and outer margin from prefOuterMargin and preferred
		//chart area inner margin
		computeInnerOuterMargin();
		
		//re-enable the propogation of margin change events
		propogateMarginEvents = true;
		
		// A second pass lets the axes and data region adopt the newly computed margins; with
		// propogateMarginEvents back on it may also notify listeners.
		if(im.bottom != innerMargin.bottom || im.top != innerMargin.top || 
		im.right != innerMargin.right || im.left != innerMargin.left ||
		om.bottom != outerMargin.bottom || om.top != outerMargin.top || 
		om.right != outerMargin.right || om.left != outerMargin.left){
			//margins have changed, fire margin change event.
			marginChanged(new MarginChangeEvent(this));
		}
		//layout done
		decreaseBuildDepth();
	}
	
	/***
	 * ReferenceLines may have their labels drawn outside the chart area.
	 * Take this into account when computing margins to ensure
	 * outside labels are displayed. Return the size of the margins that would
	 * need to be added to the top, left, right and bottom for the outside reference lines
	 */
	private Insets computeOutsideReferenceLineMargins(){
		// Returns extra insets needed by reference-line labels drawn outside the data region. For
		// each axis the external axis takes precedence over the internal one; Y and Y2 labels need
		// their text width on the left or right, X and X2 labels their text height at the bottom
		// or top, each plus twice the layout inner margin, keeping the maximum over all labels. A
		// 40-pixel Y label with an inner margin of 3 asks for 46 pixels.
		Insets rc = new Insets(0,0,0,0);
		// A default render context without transform or antialiasing is used for measuring, since
		// no Graphics is available here.
		FontRenderContext frc = new FontRenderContext(null, false, false);
		AxisInterface axis = null;
		//check y label
		if(yAxis != null && externalYAxis == null){
			axis = yAxis.getInternalAxis();
		}
		else if(externalYAxis != null){
			axis = externalYAxis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				// Only visible labels with non-empty text that are marked as outside count.
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					// Same-side Y labels need room on the left, others on the right.
					if(rli.getSameLabelSide()){
						rc.left = Math.max(rc.left, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.right = Math.max(rc.right, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		axis = null;
		//check y2 label
		if(y2Axis != null && externalY2Axis == null){
			axis = y2Axis.getInternalAxis();
		}
		else if(externalY2Axis != null){
			axis = externalY2Axis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					if(rli.getSameLabelSide()){
						rc.left = Math.max(rc.left, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.right = Math.max(rc.right, (int)tl.getBounds().getWidth() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		axis = null;
		//check x label
		if(xAxis != null && externalXAxis == null){
			axis = xAxis.getInternalAxis();
		}
		else if(externalXAxis != null){
			axis = externalXAxis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					// For X axes same-side labels need room at the bottom, others at the top.
					if(rli.getSameLabelSide()){
						rc.bottom = Math.max(rc.bottom, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.top = Math.max(rc.top, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		axis = null;
		//check x2 label
		if(x2Axis != null && externalX2Axis == null){
			axis = x2Axis.getInternalAxis();
		}
		else if(externalX2Axis != null){
			axis = externalX2Axis;
		}
		if(axis != null){
			for(int i=0;i<axis.getNumberReferenceLines();i++){
				ReferenceLineInterface rli = axis.getReferenceLine(i);
				if(rli.isOutsideLabel() && rli.getLabelString() != null && rli.getLabelString().length() != 0 && rli.getLabel().isVisible()){
					TextLayout tl = new TextLayout(rli.getLabelString(), SILKUtilities.adjustFontSize(rli.getLabel().getFont()), frc);
					if(rli.getSameLabelSide()){
						rc.bottom = Math.max(rc.bottom, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
					else{
						rc.top = Math.max(rc.top, (int)tl.getBounds().getHeight() + (2*graphLayout.INNER_MARGIN ));
					}
				}
			}
		}
		return rc;
	}
	
	/**
	 * Derives the preferred outer and inner margins from the layout's chart area, the axis sizes,
	 * range sliders and outside reference-line labels, and copies them into the working margins
	 * unless those are locked. Does nothing when computeMargins is false or the layout has no
	 * chart area.
	 */
	protected void computeInnerOuterMargin(){
		Rectangle r = graphLayout.getChartArea();
		if(r!=null && computeMargins){
			AxisComponent ac = null;
			//prefOuterMargin is the space around the chart area r, plus the
			//space needed for the axes, the range sliders and the labels of
			//outside reference lines
			
			int yAxisWidth = 0;
			int y2AxisWidth = 0;
			// A shown axis contributes its laid-out width; an axis that exists but shows nothing
			// still gets a 9-pixel strip for its zoom handler when handlers are enabled.
			if(hasYAxis && (ac = getAxisComponent("Y")) != null && ac.getBounds() != null){
				yAxisWidth = ac.getBounds().width;
			}
			else if(yAxis != null && zoomPanHandlersEnabled){
				yAxisWidth = 9;
			}
			if(hasY2Axis && (ac = getAxisComponent("Y2")) != null && ac.getBounds() != null){
				y2AxisWidth = ac.getBounds().width;
			}
			else if(y2Axis != null && zoomPanHandlersEnabled){
				y2AxisWidth = 9;
			}
			
			// Null margins, possible after setOuterMargin(null) or setInnerMargin(null), are
			// replaced with zeros before use.
			if(outerMargin == null){
				outerMargin = new Insets(0,0,0,0);
			}
			if(innerMargin == null){
				innerMargin = new Insets(0,0,0,0);
			}
			if(prefOuterMargin == null){
				prefOuterMargin = new Insets(0,0,0,0);
			}
			if(prefInnerMargin == null){
				prefInnerMargin = new Insets(0,0,0,0);
			}

			//add space if y range slider required (added to y2AxisWidth)
			if(yAxis != null){
				//if using a range slider, leave added room to draw rangeSlider (on right)
				boolean showingRangeSlider = yAxis.getRangeModel(false) != null && isRangeSliderSupported(AxisPropertyInterface.YAXIS);
				// The Y range slider is placed at the right of the chart area, so its width is
				// added to the right-hand allowance.
				if(showingRangeSlider){
					y2AxisWidth += rangeSliderThumbSize;
				}
			}

			int xAxisHeight = 0;
			int x2AxisHeight = 0;
			if(hasXAxis && (ac = getAxisComponent("X")) != null && ac.getBounds() != null){
				xAxisHeight = ac.getBounds().height;
			}
			else if(xAxis != null && zoomPanHandlersEnabled){
				xAxisHeight = 9;
			}
			if(hasX2Axis && (ac = getAxisComponent("X2")) != null && ac.getBounds() != null){
				x2AxisHeight = ac.getBounds().height;
			}
			else if(x2Axis != null && zoomPanHandlersEnabled){
				x2AxisHeight = 9;
			}
			//add space if x range slider required (added to x2AxisHeight)
			if(xAxis != null){
				//if using a range slider, leave added room to draw rangeSlider
				boolean showingRangeSlider = xAxis.getRangeModel(false) != null && isRangeSliderSupported(AxisPropertyInterface.XAXIS);
				// The X range slider is placed at the top of the chart area, so its height is
				// added to the top allowance.
				if(showingRangeSlider){
					x2AxisHeight += rangeSliderThumbSize;
				}
			}
			
			// Each side keeps the larger of its axis allowance and its outside-label need, not
			// their sum.
			Insets reflineInsets = computeOutsideReferenceLineMargins();
			xAxisHeight = Math.max(xAxisHeight,  reflineInsets.bottom);
			x2AxisHeight = Math.max(x2AxisHeight, reflineInsets.top);
			yAxisWidth = Math.max(yAxisWidth, reflineInsets.left);
			y2AxisWidth = Math.max(y2AxisWidth, reflineInsets.right);

			// Preferred outer margin is the gap between component edge and chart area plus that
			// side's allowance. For a 500 by 400 component with chart area (10,10,480,380), a
			// 50-pixel Y axis and a 30-pixel X axis: left = 10 + 50 = 60 and bottom = 400 - 390 +
			// 30 = 40.
			prefOuterMargin.top = r.y + x2AxisHeight;
			prefOuterMargin.bottom = compHeight - (r.height + r.y) + xAxisHeight;
			prefOuterMargin.left = r.x + yAxisWidth;
			prefOuterMargin.right = compWidth - (r.x + r.width) + y2AxisWidth;

			//tell the pallet to make space for itself
			pallet.makeSpaceForYourself(prefOuterMargin);

			// A locked outer margin keeps its values; only the preferred one is updated.
			if(!outerMarginSet){
				outerMargin.top = prefOuterMargin.top;
				outerMargin.left = prefOuterMargin.left;
				outerMargin.bottom = prefOuterMargin.bottom;
				outerMargin.right = prefOuterMargin.right;
			}

			// Horizontal inner margins come from the X axes and vertical ones from the Y axes,
			// taking the larger of primary and secondary; an axis not shown is replaced by the
			// chart's own preferred inner margin, or zero when that is null.
			if(hasXAxis && (ac = getAxisComponent("X"))!=null){
				prefInnerMargin.left = ac.getInnerMargin().left;
				prefInnerMargin.right = ac.getInnerMargin().right;
			}
			else{
				prefInnerMargin.left = getPreferredChartInnerMargin() == null?0:getPreferredChartInnerMargin().left;
				prefInnerMargin.right = getPreferredChartInnerMargin() == null?0:getPreferredChartInnerMargin().right;
			}
			if(hasX2Axis && (ac = getAxisComponent("X2"))!=null){
				prefInnerMargin.left = Math.max(prefInnerMargin.left, ac.getInnerMargin().left);
				prefInnerMargin.right = Math.max(prefInnerMargin.right, ac.getInnerMargin().right);
			}
			else{
				prefInnerMargin.left = Math.max(prefInnerMargin.left, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().left);
				prefInnerMargin.right = Math.max(prefInnerMargin.right, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().right);
			}

			if(hasYAxis && (ac = getAxisComponent("Y"))!=null){
				prefInnerMargin.top = ac.getInnerMargin().top;
				prefInnerMargin.bottom = ac.getInnerMargin().bottom;
			}
			else{
				prefInnerMargin.top = getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().top;
				prefInnerMargin.bottom = getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().bottom;
			}
			if(hasY2Axis && (ac = getAxisComponent("Y2"))!=null){
				prefInnerMargin.top = Math.max(prefInnerMargin.top, ac.getInnerMargin().top);
				prefInnerMargin.bottom = Math.max(prefInnerMargin.bottom, ac.getInnerMargin().bottom);
			}
			else{
				prefInnerMargin.top = Math.max(prefInnerMargin.top, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().top);
				prefInnerMargin.bottom = Math.max(prefInnerMargin.bottom, getPreferredChartInnerMargin()==null?0:getPreferredChartInnerMargin().bottom);
			}
			
			if(!innerMarginSet){
				innerMargin.top = prefInnerMargin.top;
				innerMargin.left = prefInnerMargin.left;
				innerMargin.bottom = prefInnerMargin.bottom;
				innerMargin.right = prefInnerMargin.right;
			}

			// The pallet is repositioned against the new margins.
			pallet.updateXYPosition(this);
		}
	}



	/**
	 * Draw grid lines on a particular plane.
	 * @param axis Axis object to draw the grid lines for.
	 * @param g Graphics object to draw them onto.
	 * @param whichAxis Type of axis: 0 = X, 1 = Y, 3 = X2, 4 = Y2
	 * @return Projected positions of the tick values, or null if no grid lines were drawn.
	 */
	protected int[] drawGridLines(AxisInterface axis, Graphics g, int whichAxis) {
		// Grid colour: with engraving on, which is the default when the global flag is not a
		// Boolean, lines are a darker shade of the wall colour with a one-pixel brighter twin
		// beside them; otherwise the GridLines style colour is used. The wall's own background
		// overrides the WallFill style colour.
		Color wallColor = style.getFillStyleElement("WallFill").getFillColor();
		if (wall != null) wallColor = wall.getSolidBackground();
		
		Object engr = SILKGlobal.getInstance().getPropertyValue(GraphPropertyInterface.GRAPH_ENGRAVING);
		boolean engraved = true;
		if (engr instanceof Boolean) engraved = ((Boolean)engr).booleanValue();
		
		if (axis != null && axis.getGridLines().isVisible()) {
			Color color = (engraved
					? ColorUtilities.darker(wallColor)
					: style.getLineStyleElement("GridLines").getLineColor());
			
			Color color2 = ColorUtilities.brighter(wallColor);
			Object []vals = axis.getTickMarkValues(false);
			// Null tick values or more than 50 of them return null without drawing; zero tick
			// values return an empty array.
			if (vals != null && vals.length <= 50) {
				// Only slot 0 (X) or slot 1 (Y) of the projection result is read.
				double []pvals={0, 0, 0};
				int []rc=new int[vals.length];
				if (whichAxis == AxisPropertyInterface.XAXIS ||
					whichAxis == AxisPropertyInterface.X2AXIS) {
					for (int i=0;i<vals.length;i++) {
						TransformInterface ti = null;
						if (whichAxis == AxisPropertyInterface.XAXIS) {
							ti = getTransform("X", null);
						} else {
							ti = getTransform("X2", null);
						}
						if (ti != null) {
							// Non-numeric tick values are projected at their index i.
							if (vals[i] instanceof Number) {
								ti.project(((Number)vals[i]).doubleValue(), 0, 0, pvals);
							} else {
								ti.project(i, 0, 0, pvals);
							}
							// The projected pixel is returned even for ticks outside dataRegion;
							// only ticks inside it are drawn.
							rc[i]=(int)pvals[0];
							if ((int)pvals[0] >= dataRegion.x &&
								(int)pvals[0] <= dataRegion.x + dataRegion.width) {
								g.setColor(color);
								g.drawLine((int)pvals[0], dataRegion.y, (int)pvals[0], dataRegion.y +
										dataRegion.height - 1);
								if (engraved) {
									g.setColor(color2);
									g.drawLine((int)pvals[0] + 1, dataRegion.y, (int)pvals[0] + 1, dataRegion.y +
										dataRegion.height - 1);
								}
							}
						}
					}
				} else if (whichAxis == AxisPropertyInterface.YAXIS ||
						whichAxis == AxisPropertyInterface.Y2AXIS) {
					for (int i=0;i<vals.length;i++) {
						TransformInterface ti = null;
						if (whichAxis == AxisPropertyInterface.YAXIS) {
							ti = getTransform(null, "Y");
						} else {
							ti = getTransform(null, "Y2");							
						}
						if (ti != null) {
							if (vals[i] instanceof Number) {
								ti.project(0, ((Number)vals[i]).doubleValue(), 0, pvals);
							} else {
								ti.project(0, i, 0, pvals);
							}
							rc[i]=(int)pvals[1];
							if ((int)pvals[1] >= dataRegion.y &&
								(int)pvals[1] <= dataRegion.y + dataRegion.height) {
								g.setColor(color);
								g.drawLine(dataRegion.x, (int)pvals[1], dataRegion.x + dataRegion.width - 1, (int)pvals[1]);
								if (engraved) {
									g.setColor(color2);
									g.drawLine(dataRegion.x, (int)pvals[1] + 1, dataRegion.x + dataRegion.width - 1, (int)pvals[1] + 1);
								}
							}
						}
					}
				}
				return rc;
			}
		}
		return null;
	}
	
	/**
	 * Draws each shown axis and then its grid lines; where an internal axis is missing or not
	 * shown, grid lines of a matching external axis are drawn instead. The layout debug flag first
	 * paints every axis' bounds green.
	 */
	protected void drawAxes(Graphics g) {
		// Debug mode: fill the axis bounds
		if (SILKGlobal.isFlagSet(SILKGlobal.LAYOUT_DEBUG_FLAG)) {
			g.setColor(Color.green);
			if (y2Axis != null) {
				Rectangle r = y2Axis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (xAxis != null) {
				Rectangle r = xAxis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (x2Axis != null) {
				Rectangle r = x2Axis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			if (yAxis != null) {
				Rectangle r = yAxis.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}
		
		// Right axes get drawn first
		if (y2Axis != null && hasY2Axis) {
			// The primary Y axis is drawn last of the four.
			y2Axis.draw(g, false);
			Axes a = (Axes)y2Axis.getInternalAxis();
			drawGridLines(a, g, AxisPropertyInterface.Y2AXIS);
		} else if (externalY2Axis != null) {
			drawGridLines(externalY2Axis, g, AxisPropertyInterface.Y2AXIS);
		}

		if (xAxis != null && hasXAxis) {
			Axes a = (Axes)xAxis.getInternalAxis();
			xAxis.draw(g, false);
			drawGridLines(a, g, AxisPropertyInterface.XAXIS);
		} else if (externalXAxis != null) {
			drawGridLines(externalXAxis, g, AxisPropertyInterface.XAXIS);
		}
		
		if (x2Axis != null && hasX2Axis) {
			x2Axis.draw(g, false);
			Axes a = (Axes)x2Axis.getInternalAxis();
			drawGridLines(a, g, AxisPropertyInterface.X2AXIS);
		} else if (externalX2Axis != null) {
			drawGridLines(externalX2Axis, g, AxisPropertyInterface.X2AXIS);
		}
		
		if (yAxis != null && hasYAxis) {
			yAxis.draw(g, false);
			Axes a = (Axes)yAxis.getInternalAxis();
			drawGridLines(a, g, AxisPropertyInterface.YAXIS);
		} else if (externalYAxis != null) {
			drawGridLines(externalYAxis, g, AxisPropertyInterface.YAXIS);
		}
	}
		
	/**
	 * Once attached to a parent the component is built and drawn; from now on setViewport also
	 * stops deferring requests, since it checks getParent.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		// Rebuild and redraw once the component is added
		buildAndDraw(null, null, null);
	}
	
	/**
	 * Merge two inner insets, using the greatest of each side.
	 * @param m1 First margin
	 * @param m2 Second margin
	 * @return Merged margin. It will be non-null if at least one of the input values is non-null.
	 */
	protected Insets mergeInnerMargin(Insets m1, Insets m2) {
		if (m1 == null && m2 == null) return null;
		if (m1 == null) return m2;
		if (m2 == null) return m1;
		
		// Side-wise maximum: (2,5,0,1) and (4,3,0,0) merge to (4,5,0,1).
		return new Insets(Math.max(m1.top, m2.top), Math.max(m1.left, m2.left),
					   	Math.max(m1.bottom, m2.bottom), Math.max(m1.right, m2.right));
	}
	
	/**
	 * Places every axis and the data region from the current margins, then positions range
	 * sliders, equates scales when needed and notifies margin listeners. Each axis band is the
	 * larger of its preferred size and the space the outer margin already reserves beyond the
	 * chart area, so a locked or larger outer margin widens the band.
	 */
	@Override
	public void marginChanged(MarginChangeEvent e) {
		// Prevent re-entry
		if (ignoreMarginEvents || inMarginChanged || blockMarginEvents) return;

		// Raised until the data region is final, so nested calls caused by axes whose bounds
		// change here return at once.
		inMarginChanged = true;
		
		boolean throwRecursiveEvent = false;
		Rectangle chartArea = graphLayout.getChartArea();
		
		// We start for these with the height of the chart region.
		int yAxisHeight = chartArea.height;
		int yAxisOffset = 0;
		
		// Similiarly for the X axes.
		int xAxisWidth = chartArea.width;
		int xAxisOffset = 0;
		
		// Initialize these values to default to no axes.
		int xAxisHeight = 0;
		int x2AxisHeight = 0;
		int yAxisWidth = 0;
		int y2AxisWidth = 0;
		int xRangeSliderHeight=0;
		int yRangeSliderWidth=0;
		
		if (xAxis != null && hasXAxis) {
			xAxisHeight = xAxis.getPreferredOuterMargin().bottom + xAxis.getPreferredOuterMargin().top;
		} else if (xAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			xAxisHeight = 9;
		}
		
		if (x2Axis != null && hasX2Axis) {
			x2AxisHeight = x2Axis.getPreferredOuterMargin().bottom + x2Axis.getPreferredOuterMargin().top;
		} else if (x2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			x2AxisHeight = 9;
		}
		
		if (yAxis != null && hasYAxis) {
			yAxisWidth = yAxis.getPreferredOuterMargin().left + yAxis.getPreferredOuterMargin().right;
		} else if (yAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			yAxisWidth = 9;
		}
		
		if (y2Axis != null && hasY2Axis) {
			y2AxisWidth = y2Axis.getPreferredOuterMargin().left + y2Axis.getPreferredOuterMargin().right;
		} else if (y2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			y2AxisWidth = 9;
		}
		
		if (xAxis != null && xAxis.getRangeModel(false) != null && isRangeSliderSupported(AxisPropertyInterface.XAXIS)) {
			xRangeSliderHeight+= rangeSliderThumbSize;
		}
		
		if (yAxis != null && yAxis.getRangeModel(false) != null && isRangeSliderSupported(AxisPropertyInterface.YAXIS)) {
			yRangeSliderWidth+= rangeSliderThumbSize;
		}
		
		int chartAreaBottom = compHeight - (chartArea.y + chartArea.height);
		int chartAreaRight = compWidth - (chartArea.x + chartArea.width);
		
		// Each side takes at least the space the outer margin already reserves
		int adjustedXAxisHeight = Math.max(xAxisHeight, outerMargin.bottom - chartAreaBottom);
		int adjustedX2AxisHeight = Math.max(x2AxisHeight, outerMargin.top - chartArea.y);
		int adjustedYAxisWidth  = Math.max(yAxisWidth, outerMargin.left - chartArea.x);
		int adjustedY2AxisWidth = Math.max(y2AxisWidth, outerMargin.right - chartAreaRight);
		
		yAxisHeight -= adjustedXAxisHeight;
		yAxisHeight -= adjustedX2AxisHeight;
		yAxisOffset += (adjustedX2AxisHeight);
		
		xAxisWidth -= adjustedYAxisWidth;
		xAxisOffset += (adjustedYAxisWidth);
		xAxisWidth -= adjustedY2AxisWidth;
		
		// This code basically just adjusts the bounds of each axis if
		// the margins have changed.
		
		if (hasYAxis && yAxis != null && yAxisLayout) {
			// A shown Y axis gets the merged inner margin and its preferred outer margin while
			// margin events are ignored, then is right-aligned in its band: x = chart x + band
			// width - axis width.
			Rectangle yAxisBounds = yAxis.getBounds();
			
			ignoreMarginEvents = true;
			
			yAxis.setInnerMargin(mergeInnerMargin(yAxis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			yAxis.setOuterMargin(yAxis.getPreferredOuterMargin());
			
			ignoreMarginEvents = false;
			
			Rectangle newYAxisBounds =
				new Rectangle(chartArea.x + adjustedYAxisWidth - yAxisWidth,
								chartArea.y + yAxisOffset, yAxisWidth, yAxisHeight);
			
			// Bounds are reset and the axis recomputed only when they differ; the handler's hit
			// area follows the new bounds.
			if (yAxisBounds == null || !yAxisBounds.equals(newYAxisBounds)) {
				yAxis.setBounds(newYAxisBounds);
				yAxis.recompute();
								
				yAxisZoomHandler.setAxisArea(yAxis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (yAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle(chartArea.x + adjustedYAxisWidth - yAxisWidth,
					chartArea.y + yAxisOffset, 9, yAxisHeight);
			// An axis with nothing to show still gets a 9-pixel strip so its zoom handler can be
			// grabbed.
			yAxisZoomHandler.setAxisArea(r);
			yAxis.setBounds(r);
		}
		
		if (hasXAxis && xAxis != null && xAxisLayout) {
			Rectangle xAxisBounds = xAxis.getBounds();
		
			ignoreMarginEvents = true;
			
			// Only the inner margin is pushed to the X axis here.
			xAxis.setInnerMargin(mergeInnerMargin(xAxis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			
			ignoreMarginEvents = false;
			
			Rectangle newXAxisBounds =
				new Rectangle(chartArea.x + xAxisOffset, chartArea.y + chartArea.height - adjustedXAxisHeight,
								xAxisWidth, xAxisHeight);
			
			if (xAxisBounds == null || !xAxisBounds.equals(newXAxisBounds)) {
				xAxis.setBounds(newXAxisBounds);
				xAxis.recompute();
				xAxisZoomHandler.setAxisArea(xAxis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (xAxis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle( chartArea.x + xAxisOffset, chartArea.y + chartArea.height - adjustedXAxisHeight, xAxisWidth, 9);
			xAxis.setBounds(r);
			xAxisZoomHandler.setAxisArea(r);
		}
		
		if (hasX2Axis && x2Axis != null && x2AxisLayout) {
			Rectangle x2AxisBounds = x2Axis.getBounds();
			
			ignoreMarginEvents = true;
			
			x2Axis.setInnerMargin(mergeInnerMargin(x2Axis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			x2Axis.setOuterMargin(x2Axis.getPreferredOuterMargin());
			
			ignoreMarginEvents = false;
			
			Rectangle newX2AxisBounds =
				new Rectangle(chartArea.x + xAxisOffset, chartArea.y + adjustedX2AxisHeight - x2AxisHeight,
								xAxisWidth, x2AxisHeight);
			
			if (x2AxisBounds == null || !x2AxisBounds.equals(newX2AxisBounds)) {
				x2Axis.setBounds(newX2AxisBounds);
				x2Axis.recompute();
				
				x2AxisZoomHandler.setAxisArea(x2Axis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (x2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle( chartArea.x + xAxisOffset, chartArea.y, xAxisWidth, 9);
			x2AxisZoomHandler.setAxisArea(r);
			x2Axis.setBounds(r);
		}
		
		if (hasY2Axis && y2Axis != null && y2AxisLayout) {
			Rectangle y2AxisBounds = y2Axis.getBounds();
			
			ignoreMarginEvents = true;
			
			y2Axis.setInnerMargin(mergeInnerMargin(y2Axis.getPreferredInnerMargin(), getPreferredChartInnerMargin()));
			y2Axis.setOuterMargin(y2Axis.getPreferredOuterMargin());
			
			ignoreMarginEvents = false;
			
			// Y2 hugs the right side of the chart area inside its band.
			Rectangle newY2AxisBounds =
				new Rectangle(chartArea.x + chartArea.width - adjustedY2AxisWidth, chartArea.y + yAxisOffset,
								y2AxisWidth, yAxisHeight);
			
			if (y2AxisBounds == null || !y2AxisBounds.equals(newY2AxisBounds)) {
				y2Axis.setBounds(newY2AxisBounds);
				y2Axis.recompute();
				
				y2AxisZoomHandler.setAxisArea(y2Axis.getBounds());
				throwRecursiveEvent = true;
			}
		} else if (y2Axis != null && zoomPanHandlersEnabled) {
			// Give it a handler
			Rectangle r = new Rectangle( chartArea.x + chartArea.width - adjustedY2AxisWidth, chartArea.y + yAxisOffset, y2AxisWidth, yAxisHeight);
			y2AxisZoomHandler.setAxisArea(r);
			y2Axis.setBounds(r);
		}
		
		if (throwRecursiveEvent) {
			marginChanged(new MarginChangeEvent(this));
		}
		
		// Margins are recomputed from the new axis bounds before the data region is derived from
		// them.
		computeInnerOuterMargin();
		
		// dataRegion is the component minus the outer margin: a 500 by 400 component with outer
		// margin top 20, left 60, bottom 40, right 30 gives (60, 20, 410, 340).
		dataRegion.x = outerMargin.left;
		dataRegion.y = outerMargin.top;
		dataRegion.width = compWidth - outerMargin.right - outerMargin.left;
		dataRegion.height = compHeight - outerMargin.top - outerMargin.bottom;
		
		// An axis with a range model owns a range slider, which is placed below or removed when
		// the axis is not a linear, non-discrete primary axis.
		boolean hasXAxisRangeSlider =
				(xAxis != null && ((Axes)xAxis.getInternalAxis()).getRangeModel(false) != null);
		boolean hasYAxisRangeSlider =
				(yAxis != null && ((Axes)yAxis.getInternalAxis()).getRangeModel(false) != null);
		
		if (hasXAxisRangeSlider) {
			Axes axis = (Axes)xAxis.getInternalAxis();
			RangeSlider rangeSlider = axis.getRangeSlider();

			if (!isRangeSliderSupported(AxisPropertyInterface.XAXIS)) {
				remove(rangeSlider);
			} else {
				// The X slider spans the inner data width, widened on each side by its track
				// buffer plus its insets and focus insets, and sits at the top of the chart area.
				int left = rangeSlider.getInsets().left +
				rangeSlider.getFocusInsets().left;
				int right = rangeSlider.getInsets().right +
				rangeSlider.getFocusInsets().right;
				Rectangle r = graphLayout.getChartArea();
				
				axis.getRangeSlider().setBounds(
							dataRegion.x + innerMargin.left - rangeSlider.getTrackBuffer() - left,
							r.y,
							dataRegion.width - innerMargin.left - innerMargin.right
									+ rangeSlider.getTrackBuffer() * 2 + left + right + 1,
							rangeSliderThumbSize);
				
				// Only add the slider if it is not added yet
				if (axis.getRangeSlider().getParent() == null)
					add(axis.getRangeSlider());
				
				// Listeners are removed before being added so repeated layout passes never
				// register this component twice.
				axis.getRangeSlider().removeMouseMotionListener(this);
				axis.getRangeSlider().addMouseMotionListener(this);
				axis.getRangeSlider().removeMouseListener(this);
				axis.getRangeSlider().addMouseListener(this);
			}
		}
		
		if (hasYAxisRangeSlider) {
			Axes axis = (Axes)yAxis.getInternalAxis();
			RangeSlider rangeSlider = axis.getRangeSlider();
			
			if (!isRangeSliderSupported(AxisPropertyInterface.YAXIS)) {
				remove(rangeSlider);
			} else {
				
				// Vertical slider for the Y axis
				rangeSlider.setOrientation(SwingConstants.VERTICAL);
				rangeSlider.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
				
				// The Y slider mirrors the X one: a column at the right edge of the chart area
				// spanning the inner data height plus track buffers and insets.
				int top = rangeSlider.getInsets().top +
				rangeSlider.getFocusInsets().top;
				
				int bottom = rangeSlider.getInsets().bottom +
				rangeSlider.getFocusInsets().bottom;
				
				Rectangle r = graphLayout.getChartArea();
				axis.getRangeSlider().setBounds(
						r.x + r.width - rangeSliderThumbSize,
						dataRegion.y + innerMargin.top -	rangeSlider.getTrackBuffer() - top,
						rangeSliderThumbSize,
						dataRegion.height - innerMargin.top - innerMargin.bottom
								+ rangeSlider.getTrackBuffer() * 2 + top + bottom + 1);
				
				if (axis.getRangeSlider().getParent() == null)
					add(axis.getRangeSlider());
				
				axis.getRangeSlider().removeMouseMotionListener(this);
				axis.getRangeSlider().addMouseMotionListener(this);
				axis.getRangeSlider().removeMouseListener(this);
				axis.getRangeSlider().addMouseListener(this);
			}
		}
		
		// Clip rectangle, the layout's data region and the wall area are refreshed with dataRegion
		// on every pass.
		clipRect = new Rectangle(dataRegion.x, dataRegion.y,
								dataRegion.width, dataRegion.height);
		graphLayout.setDataRegion(dataRegion);
		
		wall.setDrawingArea(dataRegion);
		
		// Cleared before equating, so margin events raised while equating are processed again.
		inMarginChanged = false;

		// With equated scales the loop runs until layoutEquated reports that the X and Y scales
		// agree; it is skipped during layoutChart.
		if (equated != 0 && !inLayoutChart) {
			// Return when it has equated properly 
			while (!layoutEquated()) {
				;
			}
		}
		
		// Listeners are told when the working margins differ from the preferred ones, for instance
		// when a margin was locked through a setter.
		boolean innerChanged = !prefInnerMargin.equals(innerMargin);
		boolean outerChanged = !prefOuterMargin.equals(outerMargin);

		if ((innerChanged || outerChanged) && propogateMarginEvents) {
			MarginChangeEvent e2 = new MarginChangeEvent(this);
			e2.setInnerChanged(innerChanged);
			e2.setOuterChanged(outerChanged);
			
			fireMarginChanged(e2);
		}
		
		// Slider mappings are updated last, after dataRegion and innerMargin are final.
		if (hasXAxisRangeSlider) {
			setRangeSliderCalculation(xAxis);
		}
		
		if (hasYAxisRangeSlider) {
			setRangeSliderCalculation(yAxis);
		}
		
	}



	/**
	 * Sets the calculation value on the range slider of the given axis.
	 * 
	 * @param axisComponent The axis whose range slider is updated.
	 */
	private void setRangeSliderCalculation(AxisComponent axisComponent) {
		// Gives the slider a linear data-to-pixel mapping: offset d1 = min times the model
		// multiplier and d2 pixels per multiplied unit. For a continuous range 0..100, multiplier
		// 1 and an inner width of 400 pixels, d1 = 0 and d2 = 4. A discrete range runs from 0 to
		// its value count minus one.
		if (axisComponent.getRangeModel(false) != null) {
			DataRange range = axisComponent.getOutputRange();
			if (range == null) {
				return;
			}
			double min = range instanceof ContinuousRange ? ((ContinuousRange) range).getMin() : 0;
			double max = range instanceof ContinuousRange ? ((ContinuousRange) range).getMax()
					: ((DiscreteRange) range).getValuesSize() - 1;

			Axes axis = (Axes) axisComponent.getInternalAxis();

			// Min and max are swapped for an unreversed vertical axis or a reversed horizontal one
			// so the mapping runs in the slider's pixel direction; d2 then becomes negative.
			if ((axis.getDimension() == 2 && !axis.isReverse(1))
					|| (axis.getDimension() == 1 && axis.isReverse(0))) {
				double temp = min;
				min = max;
				max = temp;
			}
			RangeModel rm = (RangeModel) axisComponent.getRangeModel(false);
			double d1 = min * rm.getMultiplier();
			double d2 = axis.getDimension() == 1
					? (dataRegion.width - innerMargin.left - innerMargin.right) / ((max - min) * rm.getMultiplier())
					: (dataRegion.height - innerMargin.top - innerMargin.bottom) / ((max - min) * rm.getMultiplier());

			axis.getRangeSlider().setCalculation(axis.getRangeSlider().getTrackBuffer(), d1, d2);
		}
	}

	/**
	 * Equates the scales of the X and Y axes, or synchronises their viewports when
	 * one of them is zoomed.
	 * 
	 * @return False if the scales were changed by this call; true otherwise.
	 */
	private boolean layoutEquated() {
		// Makes the X and Y axes share units per pixel. Ranges that are not both continuous, or
		// both of zero span, need nothing. While either axis has a viewport, the axis being zoomed
		// drives: the other copies its zoom fraction, a driver without viewport resets the other,
		// and with no driver scales are equated with viewports synced. Without viewports
		// equateScales widens one range and clears blockLayoutEquated.
		DataRange xdr = getOutputRange(xAxis, xAxisZoomHandler);
		DataRange ydr = getOutputRange(yAxis, yAxisZoomHandler);
		if ((xdr instanceof ContinuousRange) && ydr instanceof ContinuousRange) {
			ContinuousRange cxdr = (ContinuousRange) xdr;
			ContinuousRange cydr = (ContinuousRange) ydr;
			if ((cxdr.getMin() == cxdr.getMax()) && (cydr.getMin() == cydr.getMax())) {
				return true; // nothing to do
			}
			if ((xAxisZoomHandler != null && xAxisZoomHandler.hasViewport())
					|| (yAxisZoomHandler != null && yAxisZoomHandler.hasViewport())) {
				Axes axis = null;
				AxisZoomPanHandler handler = null;
				AxisComponent zoomingAxis = null;
				if (zoomingAxisHandler == xAxisZoomHandler) {
					axis = (Axes) yAxis.getInternalAxis();
					zoomingAxis = xAxis;
					handler = yAxisZoomHandler;
				} else if (zoomingAxisHandler == yAxisZoomHandler) {
					axis = (Axes) xAxis.getInternalAxis();
					zoomingAxis = yAxis;
					handler = xAxisZoomHandler;
				}

				// Panning the driving axis leaves the other axis alone.
				if (zoomingAxis != null && zoomingAxis.isPanning()) {
					return true;
				}

				if (zoomingAxisHandler != null && zoomingAxisHandler.hasViewport()) {
					if (blockLayoutEquated) {
						return true; // done this round
					}
					// set the viewport on the other axis to match the zooming one
					equateViewports(axis, handler, zoomingAxisHandler);
				} else if (zoomingAxisHandler != null) {
					if (handler != null) {
						handler.resetAxis();
					}
				} else {
					if (!blockLayoutEquated) {
						equateScales(cxdr, cydr, true);
					}
				}
				return true;
			}

			// This result ends the loop in marginChanged: false after a range was widened, true
			// once the scales agree.
			boolean rc = equateScales(cxdr, cydr, false);
			blockLayoutEquated = false; // only once
			return rc;
		}
		return true;
	}

	/**
	 * Widens one of the two ranges so that both axes use the same units per pixel.
	 * 
	 * @param cxdr
	 * @param cydr
	 * @param synchViewport True if the user is using zooming.
	 * @return True if nothing had to change; false if a range was changed.
	 */
	private boolean equateScales(ContinuousRange cxdr, ContinuousRange cydr, boolean synchViewport) {
		// Pixels available inside the inner margins; a non-positive size on either side skips
		// equating and counts as done.
		int xPix = dataRegion.width - innerMargin.left - innerMargin.right;
		int yPix = dataRegion.height - innerMargin.top - innerMargin.bottom;
		if ((xPix > 0) && (yPix > 0)) {
			double xRge = cxdr.getMax() - cxdr.getMin(); // current range
			double yRge = cydr.getMax() - cydr.getMin();

			double xScale = (xRge / xPix); // units/pixel
			double yScale = (yRge / yPix);

			// tolerate small differences caused by rounding
			double d = 0.0001 * Math.min(xRge, yRge);
			if (Math.abs(xScale - yScale) < d) {
				return true;
			}

			// The larger units-per-pixel wins and the other range is widened about its midpoint.
			// Example: X 0..100 over 400 pixels is 0.25, Y 0..10 over 200 pixels is 0.05, so Y
			// becomes 5 ± 25, that is -20..30.
			double scaleMax = Math.max(xScale, yScale);
			double xRange = xPix * scaleMax;
			double yRange = yPix * scaleMax;
			double xMid = cxdr.getMin() + ((cxdr.getMax() - cxdr.getMin()) / 2);
			double yMid = cydr.getMin() + ((cydr.getMax() - cydr.getMin()) / 2);
			ContinuousRange newxrange = new ContinuousRange(xMid - xRange / 2, xMid + xRange / 2);
			ContinuousRange newyrange = new ContinuousRange(yMid - yRange / 2, yMid + yRange / 2);

			AxisZoomPanHandler zah = null;
			AxisZoomPanHandler handler = null;
			Axes axis = null;

			// Exactly one range is changed, the other axis is recorded as equatedPrimaryAxis, and
			// listeners get a range-change event for the widened dimension.
			if (scaleMax != xScale) { // trying to make sure only one is changed even with rounding errors.
				setInternalRange((byte) ViewportInterface.DIMENSION_X, 0, newxrange);
				equatedPrimaryAxis = 1;
				zah = yAxisZoomHandler;
				handler = xAxisZoomHandler;
				axis = xAxis != null ? (Axes) xAxis.getInternalAxis() : null;
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
			} else if (scaleMax != yScale) {
				setInternalRange((byte) ViewportInterface.DIMENSION_Y, 0, newyrange);
				equatedPrimaryAxis = 0;
				zah = xAxisZoomHandler;
				handler = yAxisZoomHandler;
				axis = yAxis != null ? (Axes) yAxis.getInternalAxis() : null;
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
			}

			if (synchViewport) {
				equateViewports(axis, handler, zah);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Gives the other axis the same relative zoom as the zooming one, centred on its current
	 * viewport midpoint and shifted to stay inside its data range. Example: X zoomed to 20..40 of
	 * 0..100 is 20% to 40%; on a Y axis with full data 0..50 that spans 10, so halfRange = 5, and
	 * a Y view centred at 48 moves to 40..50.
	 */
	private void equateViewports(Axes axis, AxisZoomPanHandler handler, AxisZoomPanHandler zah) {
		if (!blockLayoutEquated && axis != null && handler != null && zah != null) {
			// fraction of the data range shown by the zooming axis, applied to this axis
			double startPercentage = (zah.getViewportMin() - zah.getDataMin())
					/ (zah.getDataMax() - zah.getDataMin());
			double endPercentage = (zah.getViewportMax() - zah.getDataMin())
					/ (zah.getDataMax() - zah.getDataMin());
			double startOffset = axis.getFullDataMin();
			double startValue = startOffset + (startPercentage * (axis.getFullDataMax() - axis.getFullDataMin()));
			double endValue = startOffset + (endPercentage * (axis.getFullDataMax() - axis.getFullDataMin()));

			double midpoint = handler.getViewportMin()
					+ ((handler.getViewportMax() - handler.getViewportMin()) / 2);
			double halfRange = (endValue - startValue) / 2;
			if ((midpoint - halfRange) < handler.getDataMin()) {
				midpoint = handler.getDataMin() + halfRange;
			} else if ((midpoint + halfRange) > handler.getDataMax()) {
				midpoint = handler.getDataMax() - halfRange;
			}
			// blank out re-entrance
			blockLayoutEquated = true;
			// The block flag is held around setViewport so the viewport events it causes do not
			// equate back onto the zooming axis.
			handler.setViewport(midpoint - halfRange, midpoint + halfRange);
			blockLayoutEquated = false;
		}
	}

	/**
	 * Range slider support for an axis.
	 * 
	 * @param axis 0 for the X axis, 1 for the Y axis
	 * @return True if the axis exists, is linear and is not discrete.
	 */
	private boolean isRangeSliderSupported(int axis) {
		// Only X and Y can carry sliders: X2, Y2 or a missing axis give false, as does a transform
		// type other than 1 or a discrete axis.
		boolean rc = true;
		Axes a = null;
		if (axis == AxisPropertyInterface.XAXIS && xAxis != null) {
			a = (Axes) xAxis.getInternalAxis();
		} else if (axis == AxisPropertyInterface.YAXIS && yAxis != null) {
			a = (Axes) yAxis.getInternalAxis();
		}

		if (a != null) {
			if (a.getTransformType() != 1 || a.isDiscrete()) {
				rc = false;
			}
		} else {
			rc = false;
		}
		return rc;
	}

	/**
	 * Returns an axis object we created. This code checks for every variant of the
	 * axis name - integer axis indexes, "RoleInterface" names and strings.
	 * 
	 * @param which One of the terms listed above, which is a surrogate for what
	 *              axis we're dealing with.
	 * @return An axis object we created.
	 */
	public com.ralnoro.graphics.silk.interfaces.AxisInterface getAxis(Object which) {
		// Unlike getAxisComponent this never creates an axis, and it also accepts Integer axis
		// ids; checks run X, Y, X2, Y2 and a later match overwrites an earlier one.
		if (which == null) {
			return null;
		}

		AxisComponent ac = null;

		int axis = -1;
		if (which instanceof Integer) {
			axis = ((Integer) which).intValue();
		}

		if (which.toString().equalsIgnoreCase("X") || which.equals(RoleInterface.ROLE_X)
				|| which.equals("X") || AxisPropertyInterface.XAXIS == axis) {
			ac = xAxis;
		}
		if (which.toString().equalsIgnoreCase("Y") || which.equals(RoleInterface.ROLE_Y)
				|| which.equals("Y") || AxisPropertyInterface.YAXIS == axis) {
			ac = yAxis;
		}
		if (which.toString().equalsIgnoreCase("X2") || which.equals("X2") || AxisPropertyInterface.X2AXIS == axis) {
			ac = x2Axis;
		}
		if (which.toString().equalsIgnoreCase("Y2") || which.equals("Y2") || AxisPropertyInterface.Y2AXIS == axis) {
			ac = y2Axis;
		}

		if (ac != null) {
			return ac.getInternalAxis();
		} else {
			return null;
		}
	}

	/**
	 * User wants to override what we have
	 * 
	 * @param which The axis they want to change.
	 * @param axis  That being what they changed it to.
	 * @return True if axis correctly replaced.
	 */
	public boolean setExternalAxis(Object which,
			com.ralnoro.graphics.silk.interfaces.AxisInterface axis) {
		// Stores the axis under a case-insensitive name; passing a null axis clears the override.
		// Null or unknown names return false. Layout and drawing read these fields on their next
		// run.
		if (which == null) {
			return false;
		}

		if (which.toString().equalsIgnoreCase("X")) {
			externalXAxis = axis;
		} else if (which.toString().equalsIgnoreCase("X2")) {
			externalX2Axis = axis;
		} else if (which.toString().equalsIgnoreCase("Y")) {
			externalYAxis = axis;
		} else if (which.toString().equalsIgnoreCase("Y2")) {
			externalY2Axis = axis;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * We only deal in the known transforms (X, Y) (X, Y2) (X2, Y) (X2, Y2), or one
	 * side alone with the other null.
	 * 
	 * @return a transform object which takes in data coordinates and returns pixel
	 *         coordinates (on the x or y).
	 */
	public TransformInterface getTransform(Object whichX, Object whichY) {

		// Looks up or builds the TransformObject for an axis pair. X/X2 and Y/Y2 map
		// case-insensitively to index 0 or 1, null meaning that side is unused; any other name, or
		// both null, returns null. The cache key is the upper-cased single name or an X:Y style
		// pair.
		int xIndex = -1;
		int yIndex = -1;

		String xStrg = whichX == null ? null : whichX.toString();
		String yStrg = whichY == null ? null : whichY.toString();

		TransformObject ti = null;

		DataRange xRange = null;
		DataRange yRange = null;

		if (xStrg == null) {
			xIndex = -1;
		} else if (xStrg.equalsIgnoreCase("X")) {
			xIndex = 0;
		} else if (xStrg.equalsIgnoreCase("X2")) {
			xIndex = 1;
		} else {
			return null;
		}

		if (yStrg == null) {
			yIndex = -1;
		} else if (yStrg.equalsIgnoreCase("Y")) {
			yIndex = 0;
		} else if (yStrg.equalsIgnoreCase("Y2")) {
			yIndex = 1;
		} else {
			return null;
		}

		if (xIndex == -1 && yIndex == -1) {
			return null;
		}

		String key;
		if (xIndex == -1) {
			key = yStrg.toUpperCase();
		} else if (yIndex == -1) {
			key = xStrg.toUpperCase();
		} else {
			key = xStrg.toUpperCase() + ":" + yStrg.toUpperCase();
		}

		// A cached transform marked invalid is refreshed in place from current output ranges; a
		// side counts as validated when unused or when its range is non-null, so the object stays
		// invalid while an axis is still missing.
		if (this.transforms != null && (ti = (TransformObject) this.transforms.get(key)) != null) {
			boolean xValidated;
			boolean yValidated;

			if (ti.isValid()) {
				return ti;
			}

			xValidated = false;
			yValidated = false;
			if (xStrg == null) {
				xValidated = true;
			}
			if (yStrg == null) {
				yValidated = true;
			}
			switch (xIndex) {
			case 0:
				xRange = xAxis == null ? null : getOutputRange(xAxis, this.xAxisZoomHandler);
				break;
			case 1:
				xRange = x2Axis == null ? null : getOutputRange(x2Axis, this.x2AxisZoomHandler);
				break;
			}
			switch (yIndex) {
			case 0:
				yRange = yAxis == null ? null : getOutputRange(yAxis, this.yAxisZoomHandler);
				break;
			case 1:
				yRange = y2Axis == null ? null : getOutputRange(y2Axis, this.y2AxisZoomHandler);
				break;
			}

			if (xRange != null) {
				ti.setXRange(xRange);
				xValidated = true;
			}
			if (yRange != null) {
				ti.setYRange(yRange);
				yValidated = true;
			}

			ti.setValid(xValidated && yValidated);

			return ti;
		}

		// have to do it the hard way
		xRange = getOutputRange((byte) 1, xIndex);
		yRange = getOutputRange((byte) 2, yIndex);
		ti = new TransformObject(xRange, yRange);
		if (this.transforms != null) {
			this.transforms.put(key, ti);
		}
		return ti;
	}

	/**
	 * Wall background
	 * 
	 * @param g
	 */
	protected void drawWall(Graphics2D g) {
		// Paints the background inside dataRegion, then a one-pixel frame just outside it when the
		// WallFill style sets frameBorder; a missing line colour falls back to black.
		if (this.wall != null) {
			this.wall.drawBackground(g, this, dataRegion);
		}

		// optional frame border taken from the WallFill style
		StyleElement se = style.getStyleElement("WallFill");
		if (se != null && se.getBooleanAttribute("frameBorder", false)) {
			Color c = se.getAsLineStyle().getLineColor();
			if (c == null) {
				c = Color.BLACK;
			}
			g.setColor(c);
			g.drawRect(dataRegion.x - 1, dataRegion.y - 1, dataRegion.width + 1, dataRegion.height + 1);
		}
	}

	/**
	 * Draw the selection box rectangle for selecting multiple points
	 * 
	 * @param g
	 */
	protected void drawBrush(Graphics g) {
		// Outline only, in black, at the brush's pixel bounds.
		if (this.brush != null) {
			g.setColor(Color.black);
			g.drawRect(this.brush.x, this.brush.y, this.brush.width, this.brush.height);
		}
	}

	/**
	 * Draw reference lines
	 * 
	 * @param axis      The axis to draw the reference lines on.
	 * @param g         Graphics object
	 * @param whichAxis Which axis are we dealing with: 0 X, 1 Y, 3 X2, 4 Y2
	 */
	protected void drawReferenceLines(com.ralnoro.graphics.silk.interfaces.AxisInterface axis, Graphics g, int whichAxis) {
		// Draws each numeric, non-NaN reference line of the axis across dataRegion with its own
		// colour and stroke, then its label when it has visible text. Lines projecting outside
		// dataRegion are skipped; X and X2 lines are vertical, Y and Y2 lines horizontal.
		if (axis == null) {
			return; // can't draw reflines without axis
		}
		int numReflines = axis.getNumberReferenceLines();

		// Using the Graphics' own render context makes label measurement match the drawing;
		// otherwise a default context is built.
		FontRenderContext frc = null;
		if (g instanceof Graphics2D) {
			frc = ((Graphics2D) g).getFontRenderContext();
		} else {
			frc = new FontRenderContext(null, false, false);
		}

		if (whichAxis == AxisPropertyInterface.XAXIS || whichAxis == AxisPropertyInterface.X2AXIS) {
			double pvals[] = new double[3];

			for (int i = 0; i < numReflines; i++) {
				TransformInterface ti = null;

				if (whichAxis == AxisPropertyInterface.XAXIS) {
					ti = getTransform("X", null);
				} else {
					ti = getTransform("X2", null);
				}

				if (ti != null) {
					ReferenceLineInterface line = axis.getReferenceLine(i);
					Object value = line.getValue();
					if ((value instanceof Number) && (!Double.isNaN(((Number) value).doubleValue()))) {
						ti.project(((Number) value).doubleValue(), 0, 0, pvals);
						if ((pvals[0] < dataRegion.x) || (pvals[0] > (dataRegion.x + dataRegion.width))) {
							continue; // outside the data region
						}

						// draw it
						g.setColor(line.getLine().getColor());
						if (g instanceof Graphics2D) {
							((Graphics2D) g).setStroke(SASLinePatterns.getStroke(line.getLine().getPattern(),
									line.getLine().getWidth()));
						}
						g.drawLine((int) pvals[0], dataRegion.y, (int) pvals[0], dataRegion.y + dataRegion.height - 1);

						if (line.getLabelString() == null || line.getLabelString().length() <= 0
								|| !line.getLabel().isVisible()) {
							continue; // no label
						}

						// Do the positioning of the text based upon the inside or outside labels.
						Font f = SILKUtilities.adjustFontSize(line.getLabel().getFont());
						TextLayout tl = new TextLayout(line.getLabelString(), f, frc);
						int x = -1, y = -1;
						// An inside label sits near the bottom (same side) or top of dataRegion,
						// left of the line, then is clamped into dataRegion. Example: line at x =
						// 105, label 40 wide, inner margin 3 and dataRegion.x = 100 give x = 62,
						// clamped to 100.
						if (!line.isOutsideLabel()) {
							if (line.getSameLabelSide()) {
								y = dataRegion.y + dataRegion.height - (int) tl.getBounds().getHeight()
										- this.graphLayout.INNER_MARGIN;
							} else {
								y = dataRegion.y + this.graphLayout.INNER_MARGIN;
							}
							// left of the line, leaving space for the internal margin
							x = ((int) pvals[0]) - (int) tl.getBounds().getWidth() - this.graphLayout.INNER_MARGIN;
							// keep the label inside the data region
							if (x + tl.getBounds().getWidth() > dataRegion.x + dataRegion.width) {
								x = (int) (dataRegion.x + dataRegion.width - tl.getBounds().getWidth());
							}
							if (x < dataRegion.x) {
								x = dataRegion.x;
							}
						} else {
							// outside label
							if (line.getSameLabelSide()) {
								// An outside label goes below dataRegion (same side) or above it,
								// centred on the line and clamped the same way;
								// computeOutsideReferenceLineMargins reserves this space.
								y = dataRegion.y + dataRegion.height + (int) tl.getBounds().getHeight()
										+ this.graphLayout.INNER_MARGIN;
							} else {
								y = dataRegion.y - (int) tl.getBounds().getHeight() - this.graphLayout.INNER_MARGIN;
							}

							// centered over the line
							x = (((int) pvals[0] - (int) (tl.getBounds().getWidth() / 2.)));
							// keep the label inside the data region
							if (x + tl.getBounds().getWidth() > dataRegion.x + dataRegion.width) {
								x = (int) (dataRegion.x + dataRegion.width - tl.getBounds().getWidth());
							}
							if (x < dataRegion.x) {
								x = dataRegion.x;
							}
						}
						// Only Text labels are drawn, and only on Graphics2D; other cases get the
						// line without text.
						if (line.getLabel() instanceof Text && g instanceof Graphics2D) {
							Text t = (Text) line.getLabel();

							// text color defaults to the ValueText style color
							Color c = t.getColor();
							if (c == null) {
								c = style.getTextStyleElement("ValueText").getTextColor();
							}
							g.setColor(c);

							((Text) line.getLabel()).drawText((Graphics2D) g, line.getLabelString(), new Point(x, y));
						}
					}
				}
			}
		} else if (whichAxis == AxisPropertyInterface.YAXIS || whichAxis == AxisPropertyInterface.Y2AXIS) {
			double pvals[] = new double[3];

			for (int i = 0; i < numReflines; i++) {
				TransformInterface ti = null;

				if (whichAxis == AxisPropertyInterface.YAXIS) {
					ti = getTransform(null, "Y");
				} else {
					ti = getTransform(null, "Y2");
				}

				if (ti != null) {
					ReferenceLineInterface line = axis.getReferenceLine(i);
					Object value = line.getValue();
					if ((value instanceof Number) && (!Double.isNaN(((Number) value).doubleValue()))) {
						ti.project(0, ((Number) value).doubleValue(), 0, pvals);
						if ((pvals[1] < dataRegion.y) || (pvals[1] > (dataRegion.y + dataRegion.height))) {
							continue; // outside the data region
						}

						// draw it
						g.setColor(line.getLine().getColor());
						if (g instanceof Graphics2D) {
							((Graphics2D) g).setStroke(SASLinePatterns.getStroke(line.getLine().getPattern(),
									line.getLine().getWidth()));
						}
						g.drawLine(dataRegion.x + 1, (int) pvals[1], dataRegion.x + dataRegion.width - 1,
								(int) pvals[1]);

						if (line.getLabelString() == null || line.getLabelString().length() <= 0
								|| !line.getLabel().isVisible()) {
							continue; // no label
						}

						// Do the positioning of the text based upon the inside or outside labels.
						Font f = SILKUtilities.adjustFontSize(line.getLabel().getFont());
						TextLayout tl = new TextLayout(line.getLabelString(), f, frc);
						int x = -1, y = -1;
						Rectangle2D bounds = tl.getBounds();

						// Inside Y labels sit at the left (same side) or right inner edge just
						// above the line; outside ones sit left or right of dataRegion, centred on
						// the line. Both are pushed down to dataRegion.y if they would start above
						// it.
						if (!line.isOutsideLabel()) {
							if (line.getSameLabelSide()) {
								x = dataRegion.x + this.graphLayout.INNER_MARGIN;
							} else {
								x = dataRegion.x + dataRegion.width - (int) bounds.getWidth()
										- this.graphLayout.INNER_MARGIN;
							}
							// label sits above the reference line
							y = (int) pvals[1] - (int) bounds.getHeight();
							if (y < dataRegion.y) { // paint over border if you have to.
								y = dataRegion.y;
							}
						} else {
							if (line.getSameLabelSide()) {
								x = dataRegion.x - (int) bounds.getWidth() - this.graphLayout.INNER_MARGIN;
							} else {
								x = dataRegion.x + dataRegion.width + this.graphLayout.INNER_MARGIN;
							}
							y = (int) pvals[1] - (int) (tl.getBounds().getHeight() / 2.);
							if (y < dataRegion.y) { // paint over border if you have to.
								y = dataRegion.y;
							}
						}
						if (line.getLabel() instanceof Text && g instanceof Graphics2D) {
							Text t = (Text) line.getLabel();

							// text color defaults to the ValueText style color
							Color c = t.getColor();
							if (c == null) {
								c = style.getTextStyleElement("ValueText").getTextColor();
							}
							g.setColor(c);

							t.drawText((Graphics2D) g, line.getLabelString(), new Point(x, y));
						}
					}
				}
			}
		}
	}




   protected void drawReferenceRanges(Graphics g)
   {
      // Shades reference ranges from the range models of the X and Y axes, external axes taking
      // precedence, and draws their boundary lines. Fill defaults to the RangeFill style, then
      // half-transparent yellow. A range whose low is at or above its high is a single reference
      // value: no fill and no high line.
      AxisInterface x = null, y = null;
      if(xAxis != null && externalXAxis == null)
         x = xAxis.getInternalAxis();
      else if(externalXAxis != null)
         x = externalXAxis;
      if(yAxis != null && externalYAxis == null)
         y = yAxis.getInternalAxis();
      else if(externalYAxis != null)
         y = externalYAxis;


      if(x == null && y == null)
         return;

      RangeModel xRangeModel = null, yRangeModel = null;

      if(x != null)
         xRangeModel = (RangeModel) x.getRangeModel(false);

      if(y != null)
         yRangeModel = (RangeModel) y.getRangeModel(false);


      if(xRangeModel == null && yRangeModel == null)
         return;

      Color defaultColor = new Color(255, 255, 0, 128); // yellow, 50% transparent
      FillStyleElement fse = style.getFillStyleElement("RangeFill");
      LineStyleElement reference = style.getLineStyleElement("Reference");

      if(fse != null)
         defaultColor = fse.getFillColor();


      double[] pvals = new double[3];
      double[] pvals1 = new double[3];

      // The caller's clip is saved and restored at the end; while drawing, the clip is clipRect,
      // narrowed by the inner margins on an axis without a viewport so ranges stop at the inner
      // plot edges.
      Rectangle oldClip = g.getClipBounds();
      Rectangle customClipRect = new Rectangle(clipRect);


      // without an x viewport, keep the inner margin out of the clip rectangle
      if(xAxisZoomHandler != null && !xAxisZoomHandler.hasViewport())
      {
         customClipRect.x += innerMargin.left;
         customClipRect.width -= (innerMargin.left + innerMargin.right);

      }

      g.setClip(customClipRect);


      if(xRangeModel != null)
      {
         // if there are any items in the range model, draw them now
         for(int i = 0; i < xRangeModel.ranges(); i++)
         {
            ReferenceRange range = xRangeModel.getRangeAt(i);

            Object low = range.getLowValue();
            Object high = range.getHighValue();

            if(low instanceof Number && high instanceof Number)
            {
               Color c = range.getFillColor();
               if(c == null)
                  c = defaultColor;

               g.setColor(c);

               TransformInterface ti = getTransform("X", null);
               if(ti == null)
                  continue;


               double l = ((Number) low).doubleValue();
               double h = ((Number) high).doubleValue();
               // l >= h marks a single-value range.
               boolean referenceValue = (l >= h);

               ti.project(l, 0.0, 0.0, pvals);
               ti.project(h, 0.0, 0.0, pvals1);

               int min = (int) pvals[0];
               int max = (int) pvals1[0];

               int temp1 = Math.min(min, max);
               max = Math.max(min, max);
               min = temp1;


               // clamp the projected values so they stay within drawable coordinates
               int maxValue = (int) Math.pow(2,15) - 100;
               int minValue = -maxValue;

               min = Math.max(minValue, Math.min(maxValue, min));
               max = Math.max(minValue, Math.min(maxValue, max));


               if(!referenceValue)
                  g.fillRect(min, dataRegion.y, max - min, dataRegion.height);

               // The two points give one boundary segment from the bottom to the top of
               // dataRegion, so the loop body runs once.
               int[] yPoints = new int[2];
               yPoints[0] = dataRegion.y + dataRegion.height;
               yPoints[yPoints.length - 1] = dataRegion.y;


               for(int j = 0; j < yPoints.length; j += 2)
               {
                  if(range.getLowInclusive())
                  {
                     LineStyleInterface lsi = range.getLowLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getPattern(), lsi.getWidth()));


                     g.setColor(reference.getLineColor());

                     // Boundary lines use the unclamped projected pixels, drawn in the Reference
                     // line colour with each range's own stroke.
                     g.drawLine((int) pvals[0], yPoints[j], (int) pvals[0], yPoints[j + 1]);
                  }

                  if(!referenceValue && range.getHighInclusive())
                  {
                     LineStyleInterface lsi = range.getHighLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getPattern(), lsi.getWidth()));

                     g.setColor(reference.getLineColor());

                     g.drawLine((int) pvals1[0], yPoints[j], (int) pvals1[0], yPoints[j + 1]);
                  }
               }

            }
         }
      }

      // reset the horizontal extent of the clip
      customClipRect.x = clipRect.x;
      customClipRect.width = clipRect.width;

      // The Y pass narrows the clip vertically instead, after the horizontal narrowing was undone
      // above.
      if(yAxisZoomHandler != null && !yAxisZoomHandler.hasViewport())
      {
         customClipRect.y += innerMargin.top;
         customClipRect.height -= (innerMargin.top + innerMargin.bottom);
      }

      g.setClip(customClipRect);


      if(yRangeModel != null)
      {
         // now do y ranges

         for(int i = 0; i < yRangeModel.ranges(); i++)
         {
            ReferenceRange range = yRangeModel.getRangeAt(i);

            Object low = range.getLowValue();
            Object high = range.getHighValue();

            if(low instanceof Number && high instanceof Number)
            {
               Color c = range.getFillColor();
               if(c == null)
                  c = defaultColor;


               TransformInterface ti = getTransform(null, "Y");
               if(ti == null)
                  continue;


               double l = ((Number) low).doubleValue();
               double h = ((Number) high).doubleValue();
               boolean referenceValue = (l >= h);


               ti.project(0.0, l, 0.0, pvals);
               ti.project(0.0, h, 0.0, pvals1);

               int min = (int) pvals[1];
               int max = (int) pvals1[1];

               int temp1 = Math.min(min, max);
               max = Math.max(min, max);
               min = temp1;


               int[] xPoints = new int[2];
               xPoints[0] = dataRegion.x;
               xPoints[xPoints.length - 1] = dataRegion.x + dataRegion.width;

               g.setColor(c);


               // draw fill
               if(!referenceValue)
                  g.fillRect(dataRegion.x, min, dataRegion.width, max - min);

               for(int j = 0; j < xPoints.length; j += 2)
               {
                  if(range.getLowInclusive())
                  {
                     LineStyleInterface lsi = range.getLowLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getPattern(), lsi.getWidth()));


                     g.setColor(reference.getLineColor());

                     g.drawLine(xPoints[j], (int) pvals[1], xPoints[j + 1], (int) pvals[1]);
                  }

                  if(!referenceValue && range.getHighInclusive())
                  {
                     LineStyleInterface lsi = range.getHighLine();

                     if(g instanceof Graphics2D)
                        ((Graphics2D) g).setStroke(SASLinePatterns.getStroke(lsi.getPattern(), lsi.getWidth()));

                     g.setColor(reference.getLineColor());

                     g.drawLine(xPoints[j], (int) pvals1[1], xPoints[j + 1], (int) pvals1[1]);
                  }
               }

            }
         }
      }

      g.setClip(oldClip);

   }


   protected String getReferenceLineTipText(int screenX, int screenY)
   {

      // Returns the label of the first reference line crossing a 3 by 3 pixel box around the
      // point, checking X, X2, Y and Y2 in that order, or null.
      Rectangle pickArea = new Rectangle(screenX - 1, screenY - 1, 3, 3);

      String rc = null;

      if(rc == null)
      {
         if(xAxis != null && externalXAxis == null)
            rc = getReferenceLineTipText(AxisPropertyInterface.XAXIS, xAxis.getInternalAxis(), pickArea);
         else if(externalXAxis != null)
            rc = getReferenceLineTipText(0, externalXAxis, pickArea);
      }

      if(rc == null)
      {
         if(x2Axis != null && externalX2Axis == null)
            rc = getReferenceLineTipText(AxisPropertyInterface.X2AXIS, x2Axis.getInternalAxis(), pickArea);
         else if(externalX2Axis != null)
            rc = getReferenceLineTipText(3, externalX2Axis, pickArea);
      }

      if(rc == null)
      {
         if(yAxis != null && externalYAxis == null)
            rc = getReferenceLineTipText(AxisPropertyInterface.YAXIS, yAxis.getInternalAxis(), pickArea);
         else if(externalYAxis != null)
            rc = getReferenceLineTipText(1, externalYAxis, pickArea);
      }

      if(rc == null)
      {
         if(y2Axis != null && externalY2Axis == null)
            rc = getReferenceLineTipText(AxisPropertyInterface.Y2AXIS, y2Axis.getInternalAxis(), pickArea);
         else if(externalY2Axis != null)
            rc = getReferenceLineTipText(4, externalY2Axis, pickArea);
      }

      return rc;
   }


   private String getReferenceLineTipText(int whichAxis, AxisInterface axis, Rectangle pickArea)
   {
      // Projects each numeric line as drawReferenceLines does and tests the whole segment against
      // the pick box; lines outside dataRegion are skipped. Only ids equal to the X/X2 or Y/Y2
      // constants select a branch; any other id returns null.
      int numReflines = axis.getNumberReferenceLines();
      double[] pvals = new double[3];

      if(whichAxis == AxisPropertyInterface.XAXIS || whichAxis == AxisPropertyInterface.X2AXIS)
      {
         // lines on the x axes

         for(int i = 0; i < numReflines; i++)
         {
            TransformInterface ti = null;
            if(whichAxis == AxisPropertyInterface.XAXIS)
               ti = getTransform("X", null);
            else
               ti = getTransform("X2", null);

            if(ti == null)
               continue;

            ReferenceLineInterface line = axis.getReferenceLine(i);
            Object value = line.getValue();

            if(value instanceof Number)
            {
               ti.project(((Number) value).doubleValue(), 0.0, 0.0, pvals);

               if(pvals[0] < dataRegion.x || pvals[0] > dataRegion.x + dataRegion.width)
                  continue;


               if(pickArea.intersectsLine((int) pvals[0], dataRegion.y,
                                (int) pvals[0], dataRegion.y + dataRegion.height - 1))
               {
                  return line.getLabelString();
               }
            }
         } // for each reference line

      } // for x axes
      else if(whichAxis == AxisPropertyInterface.YAXIS || whichAxis == AxisPropertyInterface.Y2AXIS)
      {
         // lines on the Y axes

         for(int i = 0; i < numReflines; i++)
         {
            TransformInterface ti = null;
            if(whichAxis == AxisPropertyInterface.YAXIS)
               ti = getTransform(null, "Y");
            else
               ti = getTransform(null, "Y2");


            if(ti == null)
               continue;

            ReferenceLineInterface line = axis.getReferenceLine(i);
            Object value = line.getValue();

            if(value instanceof Number)
            {
               ti.project(0.0, ((Number) value).doubleValue(), 0.0, pvals);

               if(pvals[1] < dataRegion.y || pvals[1] > dataRegion.y + dataRegion.height)
                  continue;

               if(pickArea.intersectsLine(dataRegion.x + 1, (int) pvals[1],
                                dataRegion.x + dataRegion.width - 1, (int) pvals[1]))
               {
                  return line.getLabelString();
               }
            }
         } // for each reference line -- on y
      } // for y axes


      return null;
   }



   /**
    * Draws reference lines axis by axis in order Y2, X, X2, Y, using the external axis where one
    * is set.
    */
   protected void drawReferenceLines(Graphics g)
   {
      // draw lines for the y2 axes
      if(y2Axis != null && externalY2Axis == null)
         drawReferenceLines(y2Axis.getInternalAxis(), g, AxisPropertyInterface.Y2AXIS);
      else if(externalY2Axis != null)
         drawReferenceLines(externalY2Axis, g, AxisPropertyInterface.Y2AXIS);


      // draw lines for the x axes
      if(xAxis != null && externalXAxis == null)
         drawReferenceLines(xAxis.getInternalAxis(), g, AxisPropertyInterface.XAXIS);
      else if(externalXAxis != null)
         drawReferenceLines(externalXAxis, g, AxisPropertyInterface.XAXIS);

      if(x2Axis != null && externalX2Axis == null)
         drawReferenceLines(x2Axis.getInternalAxis(), g, AxisPropertyInterface.X2AXIS);
      else if(externalX2Axis != null)
         drawReferenceLines(externalX2Axis, g, AxisPropertyInterface.X2AXIS);


      // draw lines for the y axes
      if(yAxis != null && externalYAxis == null)
         drawReferenceLines(yAxis.getInternalAxis(), g, AxisPropertyInterface.YAXIS);
      else if(externalYAxis != null)
         drawReferenceLines(externalYAxis, g, AxisPropertyInterface.YAXIS);

   }

   protected static DataRange mergeRange(DataRange range1, DataRange range2)
   {
      return RangeMerger.mergeRange(range1, range2);
   }


   /**
    * One item is numeric when the data filter says so; several items only when every item is
    * numeric. Zero items or no data filter gives false.
    */
   protected boolean isNumericVariable(Object variable)
   {
      int type = Extract.getSourceType(variable);
      int n = Extract.getNumberItems(variable, type);

      if(dataFilter == null)
         return false;


      // ask the filter whether the variable is quantitative; a variable may
      // hold several items, in which case all of them must be numeric

      if(n == 1 && dataFilter.isNumericVariable(variable))
         return true;
      else if(n > 1)
      {
         boolean numeric = true;

         for(int i = 0; i < n; i++)
         {
            Object o = Extract.getObject(variable, i, type);

            // make sure all values are numeric
            numeric = numeric && dataFilter.isNumericVariable(o);
         }

         return numeric;
      }

      return false;
   }


   //
   // property dialog support
   //


   /** adds the property panels available for this chart component
    * to the given properties dialog
    *
    * @param id the tab which will hold these property tabs
    * @param dialog the properties dialog
    * @param category the classification for these tab panels
    * @return whether the method succeeded
    */
   @Override
   public boolean addTabs(Object id, java.awt.Dialog dialog, int category)
   {
      // Uses this component as the property listener.
      return addTabs(id, dialog, category, this);
   }


   /** adds the property panels available for this chart component
    * to the given properties dialog
    *
    * @param id the tab which will hold these property tabs
    * @param dialogIn the properties dialog
    * @param category the classification for these tab panels
    * @param listener an external property listener for changes in properties
    * @return whether the method succeeded
    */
   @Override
   public boolean addTabs(Object id, Dialog dialogIn, int category, Object listener)
   {
      // Adds property panels to a TabbedPropertiesDialog or a GraphPropertiesDialog according to
      // the category. Graph and titles panels come from the base class (categories 0 and 4), chart
      // panels from the chart object (category 1), axis and legend panels from this class; the
      // legend appears only when legend names exist. Returns false in every case.
      if(id == null || dialogIn == null)
         return false;

      if(id.equals("Properties"))
      {
         if(dialogIn instanceof TabbedPropertiesDialog)
         {
            boolean graph = false;
            boolean chart = false;
            boolean legend = false;
            boolean axes = false;
            boolean titles = false;

            // determine what panels are being added
            switch(category)
            {
               case BaseComponentInterface.TAB_CATEGORY_GRAPH:
                  graph = true;
                  break;


               case BaseComponentInterface.TAB_CATEGORY_CHART:
                  chart = true;
                  break;


               case BaseComponentInterface.TAB_CATEGORY_AXIS:
                  axes = true;
                  break;

               case BaseComponentInterface.TAB_CATEGORY_LEGEND:
                  legend = true;
                  break;

               case BaseComponentInterface.TAB_CATEGORY_TITLES:
                  titles = true;
                  break;

               case BaseComponentInterface.TAB_CATEGORY_ALL:
                  titles = true;
                  axes = true;
                  legend = true;
                  chart = true;
                  graph = true;
                  break;

               default:
                  break;
            }


            // add the base class tabs
         
            TabbedPropertiesDialog tpd = (TabbedPropertiesDialog) dialogIn;
            TabPanelInterface tpi = null;
            

            if(graph)
               super.addTabs(id, dialogIn, 0, listener);

            if(chart)
            {
               // When this component is the listener the chart receives null rather than this
               // component.
               Object cht = getChart(null);
               if(cht instanceof BaseComponentInterface)
                  ((BaseComponentInterface) cht).addTabs(id, dialogIn, 1, (listener == this) ? null : listener);
            }


            // Panels report changes to the external listener when it is a PropertyInterface,
            // otherwise to this component.
            PropertyInterface pi = this;

            if(listener instanceof PropertyInterface)
               pi = (PropertyInterface) listener;


            if(axes)
            {
               // An existing axis panel is reused and only gains a listener, so repeated calls add
               // no duplicate tab.
               if((tpi = tpd.getTab(AxisPanel.class)) != null)
                  tpi.addPropertyListener(pi);
               else
               {
                  AxisPanel p = new AxisPanel();
                  p.addPropertyListener(pi);

                  tpd.addTab(ResourceLoader.getResourceString(rb, "SILKXYComponent.Axes.txt", "Axes"), p);
               }
            }

            if(legend)
            {
               // only show the tab if the property value is not null

               if(getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES) != null)
               {
                  if((tpi = tpd.getTab(LegendPanel.class)) != null)
                     tpi.addPropertyListener(pi);
                  else
                     tpd.addTab( ResourceLoader.getResourceString(rb, "SILKXYComponent.Legend.txt", "Legend"), new LegendPanel(pi));
               }
            }

            if(titles)
               super.addTabs(id, dialogIn, 4, listener);
         }
         else if(dialogIn instanceof GraphPropertiesDialog)
         {
            // determine what panels are being added

            boolean graph = false;
            boolean chart = false;
            boolean legend = false;
            boolean axes = false;
            boolean titles = false;

            switch(category)
            {
               case BaseComponentInterface.TAB_CATEGORY_GRAPH:
                  graph = true;
                  break;


               case BaseComponentInterface.TAB_CATEGORY_CHART:
                  chart = true;
                  break;


               case BaseComponentInterface.TAB_CATEGORY_AXIS:
                  axes = true;
                  break;

               case BaseComponentInterface.TAB_CATEGORY_LEGEND:
                  legend = true;
                  break;

               case BaseComponentInterface.TAB_CATEGORY_TITLES:
                  titles = true;
                  break;

               case BaseComponentInterface.TAB_CATEGORY_ALL:
                  titles = true;
                  axes = true;
                  legend = true;
                  chart = true;
                  graph = true;
                  break;

               default:
                  break;
            }


            GraphPropertiesDialog gpd = (GraphPropertiesDialog) dialogIn;

            // add the base class tabs for graph

            if(graph)
               super.addTabs(id, dialogIn, 0, listener);


            if(chart)
            {
               Object cht = getChart(null);

               if(cht instanceof BaseComponentInterface)
                  ((BaseComponentInterface) cht).addTabs(id, dialogIn, 1, (listener == this) ? null : listener);
            }



            if(axes)
               gpd.updateAxesPanels(this, listener);

            if(legend)
            {
               // only show the tab if the property value is not null
               if(getPropertyValue(GraphPropertyInterface.GRAPH_LEGEND_NAMES) != null)
                  propertiesDialog.updateLegendPanels(this, listener);
            }

            // add the base class tabs for titles
            if(titles)
               super.addTabs(id, dialogIn, 4, listener);
         }
      }

      return false;
   }


   /**
    * All viewports are cleared before the base reset.
    */
   @Override
   public boolean resetComponent()
   {
      resetViewport();

      return super.resetComponent();
   }


   /**
    * Changing mode drops any brush and lets the pallet reflect the new mode.
    */
   @Override
   public boolean setActionMode(int mode)
   {
      brush = null;

      boolean rc = super.setActionMode(mode);

      pallet.updateState(this);

      return rc;
   }


   /**
    * Resets the transform type of the axis whose role changed to type 1, both on the axis and on
    * every cached transform using it, the single-axis one and both pairings. getTransform creates
    * missing transforms as a side effect. blockPropertyEvent keeps propertyChange from reacting to
    * these changes.
    */
   protected void resetTransformTypes(RoleEvent r)
   {
      blockPropertyEvent = true;


      // reset only the transforms that involve the axis of this role

      if(isAxisRole(new Integer(r.role), "X"))
      {
         if(xAxis != null)
            xAxis.setTransformType(1, null);

         TransformInterface t = getTransform("X", null);
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(0, 1, null);

         t = getTransform("X", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(0, 1, null);

         t = getTransform("X", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(0, 1, null);
      }
      else if(isAxisRole(new Integer(r.role), "X2"))
      {
         if(x2Axis != null)
            x2Axis.setTransformType(1, null);

         TransformInterface t = getTransform("X2", null);
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(3, 1, null);

         t = getTransform("X2", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(3, 1, null);

         t = getTransform("X2", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(3, 1, null);
      }
      else if(isAxisRole(new Integer(r.role), "Y"))
      {
         if(yAxis != null)
            yAxis.setTransformType(1, null);

         TransformInterface t = getTransform(null, "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(1, 1, null);

         t = getTransform("X", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(1, 1, null);

         t = getTransform("X2", "Y");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(1, 1, null);
      }
      else if(isAxisRole(new Integer(r.role), "Y2"))
      {
         if(y2Axis != null)
            y2Axis.setTransformType(1, null);

         TransformInterface t = getTransform(null, "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(4, 1, null);

         t = getTransform("X", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(4, 1, null);

         t = getTransform("X2", "Y2");
         if(t instanceof TransformObject)
            ((TransformObject) t).setTransformType(4, 1, null);
      }


      blockPropertyEvent = false;
   }


	
	/**
	 * Raised by resetViewport so setInternalRange marks no axis as zooming or panning during a
	 * reset.
	 */
	private boolean inResetViewport = false;
	
	/**
	 * Fills vals with [data min, data max, screen start, screen length] for one axis. Continuous
	 * axes take the inner margins off the pixel span; discrete axes keep the full span and widen
	 * the data range instead. Unless a viewport is active, the handler's data range and minimum
	 * span are set as a side effect. Without a handler all four values are NaN.
	 */
	private double[] getAdjustedRange(byte dim, int index, int screenStart, int screenSize, int startOffset, int endOffset, double[] vals){
		
		if(vals == null || vals.length < 4){
			vals = new double[4];
		}
		
		AxisZoomPanHandler handler = getZoomPanHandler(dim, index);
		
		DataRange r = getOutputRange(dim, index);
		AxisComponent axis = getAxis(dim, index);
		
		if(axis != null && ((Axes) axis.getInternalAxis()).isDiscrete()){
			vals[2] = screenStart;
			vals[3] = screenSize;
		}else{
			vals[2] = screenStart + startOffset;
			vals[3] = screenSize - endOffset - startOffset;
		}
		
	
		if(handler == null){ // must be a graph without any axes
			vals[3] = Double.NaN;
			vals[2] = Double.NaN;
			vals[1] = Double.NaN;
			vals[0] = Double.NaN;
		}else if(handler.hasViewport()){
			vals[0] = handler.getViewportMin();
			vals[1] = handler.getViewportMax();
		}else if(r instanceof ContinuousRange){
			vals[0] = ((ContinuousRange)r).getMin();
			vals[1] = ((ContinuousRange)r).getMax();
			handler.setDataRange(vals[0], vals[1]);
			handler.setMinimumViewportRange(0.001);
			
		}else if(r != null){
			// widen the discrete range so the margins are covered in data units
			double min = 0, max = ((DiscreteRange)r).getValuesSize() - 1;
			double d1 = max - min;
			double s1 = (double)(screenSize - startOffset - endOffset);
			double s2 = (double)(screenSize);
			
			// Example: 5 categories (0..4, d1 = 4) over 400 pixels with margins of 20 and 20 give
			// d2 = 400/360 × 4 ≈ 4.44, so the range grows by about 0.44 to about -0.22..4.22; a
			// single category (d1 = 0) is not widened.
			double d2 = d1 == 0 ? 0 : (s2/s1) * d1;
			
			double d3 = d2 - d1;
			
			vals[0] = min - d3/2;
			vals[1] = max + d3/2;
		
			handler.setDataRange(vals[0], vals[1]);
			handler.setMinimumViewportRange(1.0d);
		}
		return vals;
	}
	
	/**
	 * Sets a transform's pixel bounds and data ranges from getAdjustedRange for its X and Y slots,
	 * reusing one array: the X values are read out before the Y call overwrites it.
	 */
	private void adjustTransform(TransformObject to, int xindex, int yindex){

		double vals[] = new double[4];
		vals = this.getAdjustedRange((byte) 1, xindex, dataRegion.x, dataRegion.width, innerMargin.left, innerMargin.right, vals);
		int xscreen = (int)vals[2], width = (int)vals[3];
		double xmin = vals[0], xmax = vals[1];

		int top = innerMargin.top;
		vals = this.getAdjustedRange((byte) 2, yindex, dataRegion.y, dataRegion.height, top, innerMargin.bottom, vals);
		int yscreen = (int)vals[2], height = (int)vals[3];
		double ymin = vals[0], ymax = vals[1];

		
		to.setScreenBounds(xscreen, yscreen, width, height);
		to.setXRange(xmin, xmax);
		to.setYRange(ymin, ymax);

	}

	/**
	 * Refreshes pixel bounds and ranges of all eight transform combinations; getTransform creates
	 * any not yet cached. Skipped while dataRegion has negative size.
	 */
	public void setupTransforms() {
		if ((dataRegion.width < 0) || (dataRegion.height < 0)) {
			return;
		}

		// X,* transforms: for all Y
		TransformInterface t = getTransform("X", null);
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 0, -1);
		}

		t = getTransform("X2", null);
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 1, -1);
		}

		// *,Y axes: for all X
		t = getTransform(null, "Y");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, -1, 0);
		}

		t = getTransform(null, "Y2");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, -1, 1);
		}

		// specific transforms, if needed
		t = getTransform("X", "Y");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 0, 0);
		}
		t = getTransform("X", "Y2");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 0, 1);
		}             
		t = getTransform("X2", "Y");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 1, 0);
		}
		t = getTransform("X2", "Y2");
		if (t instanceof TransformObject) {
			adjustTransform((TransformObject)t, 1, 1);
		}
	}

	 /**
	  * Rectangle regions go to doPicking; other regions are ignored and true is returned in every
	  * case.
	  */
	 @Override
	 public boolean selectInLayer(boolean select, Object selectRegion,
			 						MouseEvent event) {
		 if (selectRegion instanceof Rectangle) {
			 doPicking((Rectangle)selectRegion, event);
		 }
		 return true;
	 }

	public void drawSelections(Graphics g) {
	}

	/**
	 * True when at least one existing axis reports itself visible; false with no axes.
	 */
	public boolean getAxesVisible() {
		boolean xOn = false;
		boolean yOn = false;
		boolean x2On = false;
		boolean y2On = false;

		if (xAxis != null) {
			xOn = ((Axes)xAxis.getInternalAxis()).isVisible();
		}
		if (yAxis != null) {
			yOn = ((Axes)yAxis.getInternalAxis()).isVisible();
		}
		if (x2Axis != null) {
			x2On = ((Axes)x2Axis.getInternalAxis()).isVisible();
		}
		if (y2Axis != null) {
			y2On = ((Axes)y2Axis.getInternalAxis()).isVisible();
		}
		return (xOn || yOn || x2On || y2On);
	}

	 /**
	  * Return the number of ranges available for the given dimension.
	  * <P>
	  * This method must be overriden by subclasses, since the answer
	  * will be highly dependent on the number of axes available.
	  * <P>
	  * This method must return at least 1 for the X or Y axis, so the
	  * DataRangeInterface getDataRange() method is guaranteed to return
	  * an object in those cases.
	  *  
	  * @param dim byte      axis
	  * @return    int       number of choices for the current state
	  */
	public int getNumRanges(byte dim) {
		return 1;
	}

	/**
	 * Full role-data ranges of the primary axes, without the axis-exists check of
	 * PrimaryDataRange; other dimensions give null.
	 */
	@Override
	public DataRange getDataRange(byte dimension) {
		DataRange rc = null;

		switch (dimension) {
			case ViewportInterface.DIMENSION_X:
				rc = getAxisRange(AxisPropertyInterface.XAXIS);
				break;

			case ViewportInterface.DIMENSION_Y:
				rc = getAxisRange(AxisPropertyInterface.YAXIS);
				break;
		}

		return rc;
	}

	/**
	 * Index 0 and 1 select the primary and secondary views; any other index returns this component
	 * itself.
	 */
	@Override
	public DataRangeInterface getRangeSource(byte dim, int index) {
		DataRangeInterface rc = this;

		switch (index) {
			case 0:
				rc = primaryDataRange;
				break;

			case 1:
				rc = secondaryDataRange;
				break;
		}

		return rc;
	}

	/**
	 * Sets the axesVisible attribute of the SILKXYComponent object
	 *
	 * @param axesVisible  The new axesVisible value
	 */
	public void setAxesVisible(boolean axesVisible) {
		if (xAxis != null) {
			xAxis.setVisible(axesVisible);
		}
		if (yAxis != null) {
			yAxis.setVisible(axesVisible);
		}
		if (x2Axis != null) {
			x2Axis.setVisible(axesVisible);
		}
		if (y2Axis != null) {
			y2Axis.setVisible(axesVisible);
		}
		allAxesVisible = axesVisible;
	}

	/**
	 * Replaces either end with the user-set value where the axis has one: range 0..100 with only a
	 * user maximum of 80 gives 0..80.
	 */
	private ContinuousRange computeUserRange(AxisComponent axis, ContinuousRange range) {
		if (range == null || axis == null) return null;

		double min = range.getMin();
		double max = range.getMax();

		if (axis.hasUserSetMin()) min = axis.getUserSetMin();
		if (axis.hasUserSetMax()) max = axis.getUserSetMax();

		return new ContinuousRange(min, max);
	}

	/**
	 * Any index other than 0 selects the secondary axis; unknown dimensions give null.
	 */
	protected AxisComponent getAxis(byte dim, int index) {
		AxisComponent ac = null;
		switch (dim) {
			case ViewportInterface.DIMENSION_X:
				ac = (index == 0) ? xAxis : x2Axis;
				break;

			case ViewportInterface.DIMENSION_Y:
				ac = (index == 0) ? yAxis : y2Axis;
				break;
		}
		return ac;
	}

	protected AxisZoomPanHandler getZoomPanHandler(byte dim, int index) {
		AxisZoomPanHandler rc = null;
		switch (dim) {
			case ViewportInterface.DIMENSION_X:
				rc = (index == 0) ? xAxisZoomHandler : x2AxisZoomHandler;
				break;

			case ViewportInterface.DIMENSION_Y:
				rc = (index == 0) ? yAxisZoomHandler : y2AxisZoomHandler;
				break;
		}
		return rc;
	}

	/**
	 * Discrete ranges and axes with a viewport pass through unchanged; a continuous range is
	 * replaced by the user's limits only when both min and max are user-set. A single user limit
	 * is applied later in setInternalRange through computeUserRange.
	 */
	protected DataRange computeAxisRange(DataRange range, byte dim, int index) {
		if (!(range instanceof ContinuousRange)) {
			return range;
		}

		// find the axis associated with this
		AxisComponent axis = getAxis(dim, index);
		AxisZoomPanHandler handler = getZoomPanHandler(dim, index);

		// user-set viewport, just let it override everything
		if ((handler != null) && handler.hasViewport()) {
			return range;
		}

		// if there's no axis, nothing to do...
		if (axis == null) return range;

		// both min and max set by the user override the calculated range
		if (axis.hasUserSetMin() && axis.hasUserSetMax()) {
			return new ContinuousRange(axis.getUserSetMin(), axis.getUserSetMax());
		}

		return range;
	}

	/**
	 * Ranges pushed in from outside through setRange, one per axis; setViewport and redraw prefer
	 * them over role data, and fireRangeChangeEvent clears them.
	 */
	private DataRange xMergedRange = null;
	private DataRange yMergedRange = null;
	private DataRange x2MergedRange = null;
	private DataRange y2MergedRange = null;
	/**
	 * Raised during setRange so fireRangeChangeEvent stays silent while an external range is
	 * applied.
	 */
	private boolean withinSetRange = false;

	protected DataRange getMergedRange(byte dim, int index) {
		DataRange rc = null;

		if (dim == 1) {
			rc = (index == 0) ? xMergedRange : x2MergedRange;
		} else if (dim == 2) {
			rc = (index == 0) ? yMergedRange : y2MergedRange;
		}

		return rc;
	}

	/**
	 * Applies a range supplied by another component. It returns early when this chart has no data
	 * for the axis, when range is null, or when the same range was already applied; otherwise the
	 * range is stored as the merged range, applied through setInternalRange and the chart rebuilt.
	 */
	@Override
	public void setRange(byte dim, int index, DataRange range) {
		DataRange dataRange = getRangeSource(dim, index).getDataRange(dim);
		DataRange mergedRange = getMergedRange(dim, index);

		if (dataRange == null ||
				range == null ||
				(mergedRange != null && mergedRange.equals(range))) {
			return;
		}

		withinSetRange = true; // so we don't cycle back on ourselves

		if (dim == 1) {
			if (index == 0) {
				xMergedRange = range;
			} else if (index == 1) {
				x2MergedRange = range;
			}
		} else if (dim == 2) {
			if (index == 0) {
				yMergedRange = range;
			} else if (index == 1) {
				y2MergedRange = range;
			}
		}

		// a null range stands for the axis' own internal range
		if (range == null) {
			// set to the internal axis range
			if (dim == 1) {
				if (index == 0) {
					range = getAxisRange(AxisPropertyInterface.XAXIS);
				} else if (index == 1) {
					range = getAxisRange(AxisPropertyInterface.X2AXIS);
				}
			} else if (dim == 2) {
				if (index == 0) {
					range = getAxisRange(AxisPropertyInterface.YAXIS);
				} else if (index == 1) {
					range = getAxisRange(AxisPropertyInterface.Y2AXIS);
				}
			}
		}

		setInternalRange(dim, index, range);
		withinSetRange = false;

		// the range changed, so we need to update and redraw
		buildAndDraw(Boolean.TRUE, null, null);
	}

	/**
	 * Central point where a range reaches an axis: user limits are applied, a missing axis is
	 * created for a non-null range, zoom, pan and auto-calculation state are set, and without a
	 * viewport the range also becomes the full data range of axis and handler. The slider mapping
	 * is then refreshed and transforms on that axis invalidated. Unknown dimension or index does
	 * nothing.
	 */
	protected void setInternalRange(byte dim, int index, DataRange range) {
		range = computeAxisRange(range, dim, index);

		String whichAxis = "";  // for invalidating the transforms later
		AxisComponent ac = null;
		AxisZoomPanHandler handler = null;

		switch (index) {
			// the 0-index is the primary axes
			case 0:
				switch (dim) {
					case ViewportInterface.DIMENSION_X:
						// A non-null range creates the axis on demand; assigning any range marks
						// the axis as present.
						if(xAxis == null && range != null){
							getAxisComponent("X");
						}
						if (xAxis != null) {
							ac = xAxis;
							handler = xAxisZoomHandler;

							hasXAxis = true;
							whichAxis = "X";
						}
						break;

					case ViewportInterface.DIMENSION_Y:
						if(yAxis == null && range != null){
							getAxisComponent("Y");
						}
						if (yAxis != null){
							ac = yAxis;
							handler = yAxisZoomHandler;

							hasYAxis = true;
							whichAxis = "Y";
						}
						break;
				}
				break;

			// the 1-index is the secondary axes
			case 1:
				switch (dim) {
					case ViewportInterface.DIMENSION_X:
						if(x2Axis == null && range != null){
							getAxisComponent("X2");
						}
						if (x2Axis != null) {
							ac = x2Axis;
							handler = x2AxisZoomHandler;

							hasX2Axis = true;
							whichAxis = "X2";
						}
						break;

					case ViewportInterface.DIMENSION_Y:
						if(y2Axis == null && range != null){
							getAxisComponent("Y2");
						}							
						if (y2Axis != null){
							ac = y2Axis;
							handler = y2AxisZoomHandler;
							hasY2Axis = true;
							whichAxis = "Y2";
						}
						break;
				}
				break;
		}

		if ((ac != null) && (handler != null)) {
			// if we are in a user changed range, apply that
			if (!handler.hasViewport()) {
				// With no viewport, a single user-set limit replaces that end of a continuous
				// range.
				if ((ac.hasUserSetMin() || ac.hasUserSetMax()) && range instanceof ContinuousRange) {
					range = computeUserRange(ac, (ContinuousRange)range);
				}
			}

			// Handler zoom status 1 or 2 counts as zooming and 0 as panning, as do
			// setViewport-driven (inViewport) and panBy (isPanning) changes; during resetViewport
			// both are forced false.
			int zoomStatus = -1;
			if (zoomingAxisHandler != null) {
				zoomStatus = zoomingAxisHandler.getCurrentZoomPanStatus();
			}

			// we consider zooming in anything which is in the middle of a zoom/pan operation
			// or something which is done with setViewport()
			ac.setZooming(!inResetViewport && (inViewport || (zoomingAxisHandler != null && ((zoomStatus == 1) || (zoomStatus == 2)))));
			ac.setPanning(!inResetViewport && (isPanning || (zoomingAxisHandler != null && (zoomStatus == 0))));

			// never autocalculate on a pan operation
			switch (dim) {
				case ViewportInterface.DIMENSION_X:
					ac.setAutoCalculate(!ac.isPanning() && shouldAutocalculateXAxis);
					break;

				case ViewportInterface.DIMENSION_Y:
					ac.setAutoCalculate(!ac.isPanning() && shouldAutocalculateYAxis);
					break;
			}
			ac.setRange(range);

			// without a viewport the range is also the full data range
			if (!handler.hasViewport()) {
				ac.setFullDataRange(range);
				handler.setDataRange(range);
			}

			setRangeSliderCalculation(ac);

			// invalidate any transforms on that axis
			invalidateTransforms(whichAxis);
		}
	}

	/**
	 * Marks every cached transform that uses the named axis as invalid, so getTransform refreshes
	 * its ranges on next use; ALL covers the four axes. Transforms not yet cached are left alone.
	 */
	protected void invalidateTransforms(String axis) {
		TransformInterface ti = null;

		if ("X".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X:Y")) != null) {
				((TransformObject)ti).setValid(false);
			}

			if ((ti = (TransformInterface)transforms.get("X:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X")) != null) ((TransformObject)ti).setValid(false);
		}

		if ("Y".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X:Y")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2:Y")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("Y")) != null) ((TransformObject)ti).setValid(false);
		}

		if ("X2".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X2:Y")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2")) != null) ((TransformObject)ti).setValid(false);
		}

		if ("Y2".equalsIgnoreCase(axis) || "ALL".equalsIgnoreCase(axis)) {
			// invalidate ones which are valid
			if ((ti = (TransformInterface)transforms.get("X:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("X2:Y2")) != null) ((TransformObject)ti).setValid(false);

			if ((ti = (TransformInterface)transforms.get("Y2")) != null) ((TransformObject)ti).setValid(false);
		}
	}

	public boolean getMarginsAligned() {
		boolean rc = true;

		return rc;
	}

	/**
	 * Defaults to the working inner margin; subclasses may return the plot's own needs, which
	 * computeInnerOuterMargin and marginChanged merge with the axes' inner margins.
	 */
	protected Insets getPreferredChartInnerMargin() {
		return getInnerMargin();
	}

	public void disableMarginPrefCalc() {
		// this is meant to be overriden in subclasses
		;
	}

	public void enableMarginPrefCalc() {
		// this is meant to be overriden in subclasses
		;
	}

	public Insets getInnerMargin() {
		return innerMargin;
	}

	public Insets getOuterMargin() {
		return outerMargin;
	}

	public Insets getPreferredInnerMargin() {
		return prefInnerMargin;
	}

	public Insets getPreferredOuterMargin() {
		return prefOuterMargin;
	}

	/**
	 * Locks the inner margin to the given Insets object itself and rebuilds only when the value
	 * changed; null is accepted and later replaced with zeros by computeInnerOuterMargin.
	 */
	public void setInnerMargin(Insets margin) {
		boolean buildReq = false;
		if ((innerMargin == null && margin != null) ||
				(innerMargin != null && !innerMargin.equals(margin))) {
			buildReq = true;
		}

		innerMarginSet = true;

		innerMargin = margin;

		if (buildReq) {
			buildAndDraw(null, null, null);
		}
	}

	/**
	 * Locks the outer margin to a copy of the given insets and rebuilds only when the value
	 * changed.
	 */
	public void setOuterMargin(Insets margin) {
		boolean buildReq = false;
		if ((outerMargin == null && margin != null) ||
				(outerMargin != null && !outerMargin.equals(margin))) {
			buildReq = true;
		}

		// keep a copy so that changes to the caller's insets don't affect this component
		if(margin != null)
			outerMargin = new Insets(margin.top, margin.left, margin.bottom, margin.right);
		else
			outerMargin = margin;
		outerMarginSet = true;

		if (buildReq) {
			buildAndDraw(null, null, null);
		}
	}

	// MarginListener implementation
	@Override
	public void addMarginListener(MarginListener listener) {
		// Null is ignored; the same listener added twice is called twice.
		if (listener != null) {
			marginChangeListeners.addElement(listener);
		}
	}

	public void removeMarginListener(MarginListener listener) {
		if (listener != null) {
			marginChangeListeners.remove(listener);
		}
	}

	/**
	 * Listeners are called in the order they were added, on the caller's thread.
	 */
	protected void fireMarginChanged(MarginChangeEvent event) {
		if(marginChangeListeners == null)return;
		Enumeration e = marginChangeListeners.elements();
		while (e.hasMoreElements()) {
			((MarginListener)e.nextElement()).marginChanged(event);
		}
	}

	/**
	 * The list is created on first use and null listeners are not stored.
	 */
	public void addRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners == null) {
			rangeChangeListeners = new Vector();
		}

		if (l != null) {
			rangeChangeListeners.addElement(l);
		}
	}

	public void removeRangeChangeListener(RangeChangeListener l) {
		if (rangeChangeListeners != null) {
			rangeChangeListeners.removeElement(l);
		}
	}

	/**
	 * Suppressed while setRange applies an external range. Otherwise the event's type (0 primary,
	 * anything else secondary) and dimension pick which merged range to forget, so later queries
	 * fall back to role data, and every listener is told.
	 */
	protected void fireRangeChangeEvent(RangeChangedEvent evt) {
		if (withinSetRange)  return; // don't cycle

		int index = evt.getType();
		switch (evt.getDimension()) {
			case ViewportInterface.DIMENSION_X:
				if (index == 0) {
					xMergedRange = null;
				} else {
					x2MergedRange = null;
				}
				break;

			case ViewportInterface.DIMENSION_Y:
				if (index == 0) {
					yMergedRange = null;
				} else {
					y2MergedRange = null;
				}
				break;
		}

		if (rangeChangeListeners == null) return;
		Enumeration e = rangeChangeListeners.elements();
		while (e.hasMoreElements()) {
			((RangeChangeListener)e.nextElement()).rangeChanged(evt);
		}
	}



	/**
	 * Tests whether <code>role</code> is already playing the role of an X or Y axis
	 * for this chart. If <code>type</code> is "ANY" then will be checked against
	 * all axis roles. If type is X (or Y, X2, Y2) then only the roles for that axis
	 * are checked.
	 * @param role The id of the role for instance RoleInterface.ROLE_X
	 * @param type The axis role to check. Should be "X", "Y", "X2", "Y2", or "ANY".
	 */
	protected boolean isAxisRole(Object role, String type) {
		// Collects the role ids of the requested axis or of all four, skipping null arrays and
		// null entries, and compares with equals, so the role must be given in the same type the
		// getters return.
		ArrayList arrays = new ArrayList();
		Object[] x;
		
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("X")) {
			x = getXAxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);
		}
		
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("Y")) {
			x = getYAxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);		
		}
		
		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("X2")) {
			x = getX2AxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);		
		}

		if (type.equalsIgnoreCase("ANY") || type.equalsIgnoreCase("Y2")) {
			x = getY2AxisRoles();
			if (x != null)
				for (int i=0; i<x.length; i++)
					arrays.add(x[i]);		
		}

		Object o = null;
		for (int i=0; i<arrays.size(); i++) {
			o = arrays.get(i);
			if (o == null)
				continue;
			if (o.equals(role))
				return true;
		}		
		return false;
	}

	/** Respond to role changes by redrawing
	 * @param event The RoleEvent that occurred.
	 */
	@Override
	public void roleChanged(RoleEvent event) {
		// On role-event types other than 4 and 5, resets transform types of the affected axis,
		// resets viewports when an axis role changed, rebuilds, lays out again and reports margins
		// that differ from the preferred ones.
		super.roleChanged(event);
		
		// event types 4 and 5 need no rebuild
		if (event.type == 5 || event.type == 4)
			return;	
		resetTransformTypes(event);
		
		// size viewport to new range if the role was an axis role
		if (isAxisRole(new Integer(event.role), "ANY")) {
			resetViewport();
		}
		
		// redraw the chart
		buildAndDraw(Boolean.TRUE,null,null);
		layoutChart();
		boolean innerChanged = false;
		boolean outerChanged = false;
		
		// see if the layout moved the margins away from the preferred ones
		innerChanged = !prefInnerMargin.equals(innerMargin);
		outerChanged = !prefOuterMargin.equals(outerMargin);
			
		if ((innerChanged | outerChanged) && (propogateMarginEvents)) {
			MarginChangeEvent e2 = new MarginChangeEvent(this);
			e2.setInnerChanged(innerChanged);
			e2.setOuterChanged(outerChanged);
			fireMarginChanged(e2);
		}
	}
	
	/** Returns the roles shown on the X axis */
	protected Object[] getXAxisRoles() {
		// Subclasses override these four to map roles to axes; X2 and Y2 have none by default, so
		// their ranges come back null.
		return new Object[] {RoleInterface.ROLE_X};
	}
	/** Returns the roles shown on the Y axis */
	protected Object[] getYAxisRoles() {
		return new Object[] {RoleInterface.ROLE_Y};
	}
	/** Returns the roles shown on the X2 axis */
	protected Object[] getX2AxisRoles() {
		return null;
	}
	/** Returns the roles shown on the Y2 axis */
	protected Object[] getY2AxisRoles() {
		return null;
	}
	/**
	 * Returns the range for the indicated axis.
	 * @param axis The axis to look at: 0 = X, 1 = Y, 3 = X2, 4 = Y2.
	 * @return The range of the axis.
	 */
	protected DataRange getAxisRange(int axis) {
		// Unknown axis ids give null.
		DataRange rc = null;
		switch (axis) {
		case AxisPropertyInterface.XAXIS:
			rc = getRange(getXAxisRoles());
			break;
		case AxisPropertyInterface.YAXIS:
			rc = getRange(getYAxisRoles());
			break;
		case AxisPropertyInterface.X2AXIS:
			rc = getRange(getX2AxisRoles());
			break;
		case AxisPropertyInterface.Y2AXIS:
			rc = getRange(getY2AxisRoles());
			break;
		default:
			break;
		}
		return rc;
	}
	
	/** Finds the range of the variables assigned to the indicated role.
	 * The range is inclusive (includes the max)
	 * @param which The role to extract the range from (i.e. RoleInterface.ROLE_X, RoleInterface.ROLE_COLOR, etc)
	 * */		
	protected DataRange getRange(Object which) {
		// Sentinels: min starts at MAX_VALUE and max at -MAX_VALUE, so "min > max" later means no
		// bound came from the role values.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, n = 0;
		int i;
		Object c1;
		
		// No role or no data filter gives null.
		if (which == null || dataFilter == null)
			return null;
		
		DataRange rc = null;
		Enumeration e;
		Object variables = null;

		// X, Y and Color may be given by name or by role id
		if (which.equals("X") || which.equals(RoleInterface.ROLE_X)) {
			// Names X, Y and Color are translated to role ids; anything else goes to
			// getAllVariables unchanged.
			variables = getAllVariables(RoleInterface.ROLE_X);
		} else if (which.equals("Y") || which.equals(RoleInterface.ROLE_Y)) {
			variables = getAllVariables(RoleInterface.ROLE_Y);
		} else if (which.toString().equalsIgnoreCase("Color") || (which.equals(RoleInterface.ROLE_COLOR))) {
			variables = getAllVariables(RoleInterface.ROLE_COLOR);
		} else {
			variables = getAllVariables(which);
		}
		
		// A role without variables is read as a pair of role values 0 and 1; both must be numbers,
		// else null. Role values 5 and 20 give 5..20.
		if (variables == null ) {
			// not a variable so should just be a min/max range
			if ((c1 = getRoleValue(which, 0)) != null && c1 instanceof Number) {
				min = ((Number) c1).doubleValue();
			}
			if ((c1 = getRoleValue(which, 1)) != null && c1 instanceof Number) {
				max = ((Number) c1).doubleValue();
			}		
			if (Double.isNaN(min) || Double.isNaN(max) || min == Double.MAX_VALUE || max == -Double.MAX_VALUE)
				return null;
			else
				return new ContinuousRange(min, max);						
		} else {
		
			// Each variable contributes a range: continuous ones are combined by widening min and
			// max, discrete ones by union. A variable whose kind differs from the first range
			// found is skipped.
			e = Extract.elements(variables);
			DataFilterReadInterface filter = dataFilter;
			
			while (e.hasMoreElements()) {
				Object variable = e.nextElement();
				min = Double.MAX_VALUE;
				max = -Double.MAX_VALUE;
				filter = dataFilter;
				
				if (variable == null) continue;
				
				// handle getting the variable from overlaid charts
				if (RoleManager.isTwoLevelName(variable.toString())) {
					Object d = getChart(RoleManager.getDataIdFromTwoLevelName(variable.toString()));
					if (d instanceof ComponentInterface) {
						filter = ((ComponentInterface)d).getFilter();
					}
				}
				
				if (isNumericVariable(RoleManager.getVariableIdFromTwoLevelName(variable.toString()))) {
					
					// Role values 0 and 1 act as manual min and max; unset ends keep the
					// sentinels, so min > max means the data must supply the range.
					if ((c1 = getRoleValue(which, 0)) != null && c1 instanceof Number) {
						min = ((Number) c1).doubleValue();
					}
					if ((c1 = getRoleValue(which, 1)) != null && c1 instanceof Number) {
						max = ((Number) c1).doubleValue();
					}		
				
					// if we didn't manually set the ranges, get them from the data
					if (min > max) {
						if (filter instanceof DataFilterInfoInterface) {
							// use the variable ID, not the alias
							c1 = ((DataFilterInfoInterface)filter).getMinimumValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString())); 
							if (c1 instanceof Number) 
								min = ((Number)c1).doubleValue();
							
							c1 = ((DataFilterInfoInterface)filter).getMaximumValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString())); 
							if (c1 instanceof Number) 
								max = ((Number)c1).doubleValue();
							
							// if we couldn't get the range, just walk through the observations
							// for the filter
							if (max < min) {
								// When the filter gives no usable min and max, the observations
								// are scanned one by one.
								n = filter.getNumberObservations(RoleManager.getVariableIdFromTwoLevelName(variable.toString()));
								double d = 0;
								for (i = 0; i < n; i++) {
									d = filter.getNumericValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString()), i);
									if (d < min) min = d;
									if (d > max) max = d;
								}
							}
						}
					}
					
					// handle case of continually adding to the range by doing a union or setting max/min if it doesn't exist
					if (rc == null)
						rc = new ContinuousRange(min, max);
					else if (rc instanceof ContinuousRange) {
						((ContinuousRange)rc).setMax(Math.max(max, ((ContinuousRange)rc).getMax()));
						((ContinuousRange)rc).setMin(Math.min(min, ((ContinuousRange)rc).getMin()));
					}
					
				} else {
					// discrete variable: collect its unique values
					Object[] vals = null;
					// Unique values come from the filter when it can list them, otherwise they are
					// gathered by scanning every observation.
					if (filter instanceof DataFilterInfoInterface) {
						vals = ((DataFilterInfoInterface)filter).getUniqueValues(RoleManager.getVariableIdFromTwoLevelName(variable.toString()), true);
					} else {
						UniqueValueMapper mapper = new UniqueValueMapper();
						n = filter.getNumberObservations(RoleManager.getVariableIdFromTwoLevelName(variable.toString()));
						for (i = 0; i < n; i++) {
							mapper.addValue(filter.getValue(RoleManager.getVariableIdFromTwoLevelName(variable.toString()), i));
						}
						vals = mapper.getValues(0);	
					}

					if (rc == null) {
						rc = new DiscreteRange(vals);
					} else if (rc instanceof DiscreteRange) {
						((DiscreteRange)rc).union(new DiscreteRange(vals));
					}
				}	
			}
			
			return rc;		
		}	
	}
	
	/** Used to set this chart's style attributes. Also sets the attributes of
	 * its internal components (like the axes, zoom handlers, etc).
	 * @param newStyle A style object that contains style attributes to get.
	 * @return <code>true</code> if the object was successfully set.
	 */
	@Override
	public boolean setStyle(Object newStyle) {
		// After the base style is set, the wall colour follows the WallFill style unless the user
		// set it, and every existing axis and handler receives the style, with axis backgrounds
		// cleared. A null style returns early.
		boolean rc = super.setStyle(newStyle);
		if (style == null) return rc;

		if (!userSetProperties.get(GraphPropertyInterface.GRAPH_WALL_BACKGROUND)) {
			wall.setSolidBackground(style.getFillStyleElement("WallFill").getFillColor());
		}
		
		if (xAxis != null) {
			xAxis.setStyle(style);
			xAxis.setSolidBackground(null);
		}
		
		if (yAxis != null) {
			yAxis.setStyle(style);
			yAxis.setSolidBackground(null);
		}
		if (x2Axis != null) {
			x2Axis.setStyle(style);
			x2Axis.setSolidBackground(null);
		}
		if (y2Axis != null) {
			y2Axis.setStyle(style);
			y2Axis.setSolidBackground(null);
		}
	
		if (xAxisZoomHandler != null)
			xAxisZoomHandler.setStyle(style);
		if (yAxisZoomHandler != null)
			yAxisZoomHandler.setStyle(style);
		if (x2AxisZoomHandler != null)
			x2AxisZoomHandler.setStyle(style);
		if (y2AxisZoomHandler != null)
			y2AxisZoomHandler.setStyle(style);

		return rc;
	}
	
	/** 
	 * Set the zoom of the chart
	 * @param xZoom The amount to zoom from -1 to 1
	 * @param yZoom The amount to zoom from -1 to 1 (note often only one of these will be used)
	 */	
	protected void doZoom(double xZoom, double yZoom) {
		// Zooms every axis about the centre of its current viewport by xZoom times its full range:
		// positive values shrink the view, negative ones grow it. Ends are clamped to the full
		// range, and a central band of 2 × limit of the full range always stays. Example: full X
		// 0..100, view 0..100, zoom 0.2 give xlen = 20 and a view of 10..90.
		double xlen = 0, ylen = 0, zoom, x2len = 0, y2len = 0;
		// smallest fraction of the full range that may remain on each side of the center
		double limit = .0001;
		
		// A NaN zoom does nothing; otherwise the limit comes from the defaults when they exist.
		if (Double.isNaN(zoom = xZoom)) {
			return;
		} else if (silkDefaults != null) {
			limit = silkDefaults.zoomLimitParm;
		}
		// inViewport marks the range changes below as zooming for setInternalRange.
		inViewport = true;

		// current viewport range
		double minX = getXMin(false);
		double minY = getYMin(false);
		double maxX = getXMax(false);
		double maxY = getYMax(false);

		double minX2 = getX2Min(false);
		double minY2 = getY2Min(false);
		double maxX2 = getX2Max(false);
		double maxY2 = getY2Max(false);
		
		// full range
		double fullMinX = getXMin(true);
		double fullMinY = getYMin(true);
		double fullMaxX = getXMax(true);
		double fullMaxY = getYMax(true);

		double fullMinX2 = getX2Min(true);
		double fullMinY2 = getY2Min(true);
		double fullMaxX2 = getX2Max(true);
		double fullMaxY2 = getY2Max(true);

		double fullLenX = fullMaxX - fullMinX, fullLenY = fullMaxY - fullMinY;
		double fullLenX2 = fullMaxX2 - fullMinX2, fullLenY2 = fullMaxY2 - fullMinY2;

		if (!Double.isNaN(zoom)) {
			xlen = (fullMaxX - fullMinX)  * zoom;
			x2len = (fullMaxX2 - fullMinX2)  * zoom;
			ylen = (fullMaxY - fullMinY)  * zoom;
			y2len = (fullMaxY2 - fullMinY2)  * zoom;
		}

		double newMinX = Math.max(minX + (xlen / 2), fullMinX);
		double newMinY = Math.max(minY + (ylen / 2), fullMinY);
		double newMaxX = Math.min(maxX - (xlen / 2), fullMaxX);
		double newMaxY = Math.min(maxY - (ylen / 2), fullMaxY);

		double newMinX2 = Math.max(minX2 + (x2len / 2), fullMinX2);
		double newMinY2 = Math.max(minY2 + (y2len / 2), fullMinY2);
		double newMaxX2 = Math.min(maxX2 - (x2len / 2), fullMaxX2);
		double newMaxY2 = Math.min(maxY2 - (y2len / 2), fullMaxY2);

		// don't zoom more than limit percentage
		newMinX = Math.min(newMinX, fullMinX + fullLenX / 2 - (fullLenX * limit));
		newMinY = Math.min(newMinY, fullMinY + fullLenY / 2 - (fullLenY * limit));
		newMaxX = Math.max(newMaxX, fullMaxX - fullLenX / 2 + (fullLenX * limit));
		newMaxY = Math.max(newMaxY, fullMaxY - fullLenY / 2 + (fullLenY * limit));

		newMinX2 = Math.min(newMinX2, fullMinX2 + fullLenX2 / 2 - (fullLenX2 * limit));
		newMinY2 = Math.min(newMinY2, fullMinY2 + fullLenY2 / 2 - (fullLenY2 * limit));
		newMaxX2 = Math.max(newMaxX2, fullMaxX2 - fullLenX2 / 2 + (fullLenX2 * limit));
		newMaxY2 = Math.max(newMaxY2, fullMaxY2 - fullLenY2 / 2 + (fullLenY2 * limit));

		if (xAxisZoomHandler != null) {
		 	xAxisZoomHandler.setViewport(newMinX, newMaxX);
		}
		if (yAxisZoomHandler != null) {
		 	yAxisZoomHandler.setViewport(newMinY, newMaxY);
		}
		
		if (x2AxisZoomHandler != null) {
		 	x2AxisZoomHandler.setViewport(newMinX2, newMaxX2);
		}

		if (y2AxisZoomHandler != null) {
		 	y2AxisZoomHandler.setViewport(newMinY2, newMaxY2);
		}

		inViewport = false;
	}
	
	/** Responds to mouse drags (zooming, panning or brushing)
	 * @param e The MouseEvent that occurred.
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		// Routes a drag: range-slider drags only update the tooltip, an axis grabbed at press time
		// gets the drag through its handler, and otherwise the action mode decides. In viewport
		// mode shift means zoom and control means pan; in brush or select mode shift means pan.
		super.mouseDragged(e);
		
		if (e.getSource() instanceof RangeSlider) {
			handleRangeSliderMouseEvent(e);
			return;
		}
		
		if (zoomingAxisHandler != null && zoomPanHandlersEnabled) {			
			zoomingAxisHandler.mouseDragged(e);
			return;
		}

		int am = actionMode;

		// in mode 2, shift switches to zooming and control to panning
		if (am == BaseComponentInterface.MODE_VIEWPORT) {
			if (e.isShiftDown())
				am = BaseComponentInterface.MODE_ZOOM;
			else if (e.isControlDown())
				am = BaseComponentInterface.MODE_PAN;
		}
		
		// if we are brushing and shift is pressed, switch to panning
		if ((am == BaseComponentInterface.MODE_BRUSH || am == BaseComponentInterface.MODE_SELECT)
				&& e.isShiftDown())
			am = BaseComponentInterface.MODE_PAN;

		switch (am) {
			case BaseComponentInterface.MODE_BRUSH:
				if (lastMouseLoc == null) break;
				// A drag that started inside an existing brush moves it by the pointer delta,
				// clamped into dataRegion, and re-picks as it goes; otherwise a new brush follows
				// the rubberband.
				if (!isCreatingBrush && brush!=null && (isDraggingBrush || brush.contains(e.getX(), e.getY()))) {
					brush.setLocation(brush.x + (e.getX() - lastMouseLoc.x),brush.y + (e.getY() - lastMouseLoc.y));
					// make sure we don't go beyond the axes
					boundBrushToChartArea();
					isCreatingBrush = false;
					isDraggingBrush = true;
					doPicking(brush, e);
			   	} else if (isCreatingBrush) {
					rubberbandRect.stretch(e.getPoint());
					brush = rubberbandRect.bounds();
			   	}				
				break;
			case BaseComponentInterface.MODE_VIEWPORT:
				if (mouseDownInChart) {
					rubberbandRect.stretch(e.getPoint());
					brush = rubberbandRect.bounds();
				}
				break;
			case BaseComponentInterface.MODE_ZOOM:
				// Dragging right zooms in and left zooms out by the horizontal distance as a
				// fraction of the component width: 50 pixels in a 500-pixel component pass 0.1.
				double x = e.getX();
				double y = e.getY();
				double xdiff = (x - lastMouseLoc.getX()) / compWidth;
				double ydiff = (lastMouseLoc.getY() - y) / compHeight;
				
				// Note: don't want to pass it along because we want the percentages, not the actual distances
				doZoom(xdiff, ydiff);
				buildAndDraw(new Boolean(true), null, null);
				break;
			case BaseComponentInterface.MODE_PAN:
				if (lastMouseLoc == null) break;

				// isPanning makes setInternalRange treat these viewport changes as a pan, which
				// also turns auto calculation off.
				isPanning = true;
				
				// note: we actually want to look at the translation that determines
				// the viewport so that it stays in "data" units 
				
				double[] temp = new double[3];
				
				// pan the x-viewport
				if (xAxis != null && xAxisZoomHandler.hasViewport()) {
					// The pointer delta is converted to data units through the transform, so the
					// view follows the data under the pointer at any zoom; the viewport shifts by
					// that delta and is pushed back inside the data range without resizing.
					// Viewport 20..40 of 0..100 with a 5-unit delta becomes 15..35.
					TransformInterface ti = getTransform("X", null);
					ti.unProject(lastMouseLoc.x, 0, 0, temp);
					double oldX = temp[0];
					ti.unProject(e.getX(), 0, 0, temp);
					double newX = temp[0];
				
					double screenMin = xAxisZoomHandler.getViewportMin();
					double screenMax = xAxisZoomHandler.getViewportMax();
					double dataMin = xAxisZoomHandler.getDataMin();
					double dataMax = xAxisZoomHandler.getDataMax();
					double screenRange = screenMax - screenMin;
					double xdiff1 = newX-oldX;
                    screenMin -= xdiff1;
					screenMax = screenMin + screenRange;

					if (screenMin < dataMin) {
						screenMin = dataMin;
						screenMax = dataMin + screenRange;
					} else if (screenMax > dataMax) {
						screenMin = dataMax - screenRange;
						screenMax = dataMax;
					}
					xAxisZoomHandler.setViewport(screenMin, screenMax);
				}
				// pan the y-viewport
				if (yAxis != null  && yAxisZoomHandler.hasViewport()) {
					TransformInterface ti = getTransform(null, "Y");
					ti.unProject(0, lastMouseLoc.y, 0, temp);
					double oldY = temp[1];
					ti.unProject(0, e.getY(), 0, temp);
					double newY = temp[1];
					
					double screenMin = yAxisZoomHandler.getViewportMin();
					double screenMax = yAxisZoomHandler.getViewportMax();
					double dataMin = yAxisZoomHandler.getDataMin();
					double dataMax = yAxisZoomHandler.getDataMax();
					double screenRange = screenMax - screenMin;
					double ydiff1 = newY-oldY;
					screenMin -= ydiff1;
					screenMax = screenMin + screenRange;
					
					if (screenMin < dataMin) {
						screenMin = dataMin;
						screenMax = dataMin + screenRange;
					} else if (screenMax > dataMax) {
						screenMin = dataMax - screenRange;
						screenMax = dataMax;
					}

					yAxisZoomHandler.setViewport(screenMin, screenMax);
				}

				// pan the x2-viewport
				if (x2Axis != null && x2AxisZoomHandler.hasViewport()) {
					// Secondary axes read viewport and full range through the getX2Min/getX2Max
					// style accessors instead of the handler.
					double screenMin = getX2Min(false);
					double screenMax = getX2Max(false);				
					double dataMin = getX2Min(true);
					double dataMax = getX2Max(true);
					double screenRange = screenMax - screenMin;

					TransformInterface ti = getTransform("X2", null);
					ti.unProject(lastMouseLoc.x, lastMouseLoc.y, 0, temp);
					double oldX2 = temp[0];
					ti.unProject(e.getX(), e.getY(), 0, temp);
					double newX2 = temp[0];
					double xdiff1 = newX2 - oldX2;
					
                    screenMin -= xdiff1;
					screenMax = screenMin + screenRange;

					// verify screenMin and screenMax are in appropriate ranges
					// if screenMax goes over data max, then let screenMin slide
					// until the range is back in place
					if (screenMin < dataMin)
					{
						screenMin = dataMin;
						screenMax = screenMin + screenRange;						
					} else if (screenMax > dataMax) {
						screenMax = dataMax;
						screenMin = screenMax - screenRange;
					}
					x2AxisZoomHandler.setViewport(screenMin, screenMax);
				}
				// pan the y2-viewport
				if (y2Axis != null && y2AxisZoomHandler.hasViewport()) {
					double screenMin = getY2Min(false);
					double screenMax = getY2Max(false);				
					double dataMin = getY2Min(true);
					double dataMax = getY2Max(true);
					double screenRange = screenMax - screenMin;

					TransformInterface ti = getTransform(null, "Y2");
					ti.unProject(lastMouseLoc.x, lastMouseLoc.y, 0, temp);
					double oldY2 = temp[1];
					ti.unProject(e.getX(), e.getY(), 0, temp);
					double newY2 = temp[1];
					double xdiff1 = newY2 - oldY2;
					
                    screenMin -= xdiff1;
					screenMax = screenMin + screenRange;

					// verify screenMin and screenMax are in appropriate ranges
					// if screenMax goes over data max, then let screenMin slide
					// until the range is back in place
					if (screenMin < dataMin)
					{
						screenMin = dataMin;
						screenMax = screenMin + screenRange;						
					} else if (screenMax > dataMax) {
						screenMax = dataMax;
						screenMin = screenMax - screenRange;
					}
					y2AxisZoomHandler.setViewport(screenMin, screenMax);
				}
				
				isPanning = false;
			
				// make sure we rebuild all traces after the move
				buildAndDraw(new Boolean(true), null, null);		
				break;
			case BaseComponentInterface.MODE_SELECT:
				rubberbandRect.stretch(e.getPoint());
				brush = rubberbandRect.bounds();
				
				break;
			case BaseComponentInterface.MODE_EDIT:
				doPicking(null, e);				
				break;
			default:
				break;
		}

		// The pointer is recorded after every mode so the next drag is measured from here.
		lastMouseLoc = e.getPoint();
		repaint();
	}



  //---------------------------------------------------------------------
  private void boundBrushToChartArea() {
    // Shifts the brush, never resizing it, so it lies inside dataRegion; left and top are fixed
    // first, then right and bottom, so a brush larger than the region ends aligned to the right
    // and bottom edges.
    if ((brush != null) && (dataRegion != null)) {
      if (brush.x < dataRegion.x) {
        brush.x = dataRegion.x;
      }

      if (brush.y < dataRegion.y) {
        brush.y = dataRegion.y;
      }

      if ((brush.x+brush.width) > (dataRegion.x + dataRegion.width)) {
        brush.x = (dataRegion.x + dataRegion.width) - brush.width;
      }

      if ((brush.y+brush.height) > (dataRegion.y + dataRegion.height)) {
        brush.y = (dataRegion.y + dataRegion.height) - brush.height;
      }
    }
  }

  //---------------------------------------------------------------------
  protected AxisComponent getAxisForPoint(Point p) {
    // Hit-tests axis bounds in order X, Y, X2, Y2; the first axis containing the point wins, so an
    // overlap goes to the earlier axis.
    if (p == null) {
      return null;
    }

    if ((xAxis != null) && (xAxis.getBounds() != null) && (xAxis.getBounds().contains(p))) {
      return xAxis;
    }

    if ((yAxis != null) && (yAxis.getBounds() != null) && (yAxis.getBounds().contains(p))) {
      return yAxis;
    }

    if ((x2Axis != null) && (x2Axis.getBounds() != null) && (x2Axis.getBounds().contains(p))) {
      return x2Axis;
    }

    if ((y2Axis != null) && (y2Axis.getBounds() != null) && (y2Axis.getBounds().contains(p))) {
      return y2Axis;
    }

    return null;
  }

  //---------------------------------------------------------------------
  public void mousePressed(MouseEvent me) {
    // Records where the press happened, sends range-slider presses to the tooltip code and picks
    // unless control is held. A press on an axis is handed to that axis' zoom handler and ends
    // there; otherwise the action mode starts a brush, rubberband or drilldown.
    super.mousePressed(me);
    mouseDown = true;
    // Computed before axis hit-testing and reset to false below when the press lands on an axis.
    mouseDownInChart = dataRegion.contains(me.getPoint());
    mouseDownOverWarningIcon = warningIcon.isMouseOverIcon(me.getX(), me.getY());

    if (me.getSource() instanceof RangeSlider == true) {
      handleRangeSliderMouseEvent(me);
      return;
    }
    checkCursor(me);

    if (!me.isControlDown()) {
      doPicking(null, me);
    }
    

    AxisComponent ac = null;
    // The driving handler is cleared on every press so only an axis grabbed now can become it.
    zoomingAxisHandler = null;

    if ((ac = getAxisForPoint(me.getPoint())) != null) {
      if (zoomPanHandlersEnabled) {
        if (ac == xAxis) {
          xAxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = xAxisZoomHandler;
        }
        else if (ac == yAxis) {
          yAxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = yAxisZoomHandler;
        }
        else if (ac == x2Axis) {
          x2AxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = x2AxisZoomHandler;
        }
        else if (ac == y2Axis) {
          y2AxisZoomHandler.mousePressed(me);
          zoomingAxisHandler = y2AxisZoomHandler;
        }
      }

      mouseDownInChart = false;

      return;
    }

    switch (actionMode) {
      case BaseComponentInterface.MODE_BRUSH: // brush: start a new brush unless pressing inside the current one
        // A press inside the existing brush keeps it so a following drag can move it.
        if (brush != null) {
          if (brush.contains(me.getPoint()) == false) {
            brush = null;
            isCreatingBrush = true;
            rubberbandRect.anchor(me.getPoint());
          }
        }
        else {
          brush = null;
          isCreatingBrush = true;
          rubberbandRect.anchor(me.getPoint());
        } 
        break;

      case BaseComponentInterface.MODE_VIEWPORT: // zoom to a rubberband rectangle
        if (mouseDownInChart) {
          rubberbandRect.anchor(me.getPoint());
        }
        break;

      case BaseComponentInterface.MODE_PAN:
        rubberbandRect.anchor(me.getPoint());
        break;
      
      case BaseComponentInterface.MODE_SELECT:
        rubberbandRect.anchor(me.getPoint());
        break;
   
      case BaseComponentInterface.MODE_DRILLDOWN: // drilldown
          // Drilldown info for the point is sent to every listener; the URL entry is optional and
          // stays null when absent.
          if(drilldownListeners != null && !drilldownListeners.isEmpty()){
              Hashtable info = getDrilldownInfo(me.getX(), me.getY());           
              if (info != null && info.size() > 0) {
                  String url  = null;
                  if(info != null && info.containsKey(DrilldownEvent.DRILLDOWN_KEY_URL))
                      url = info.get(DrilldownEvent.DRILLDOWN_KEY_URL).toString();
                  DrilldownEvent event = new DrilldownEvent(url, info);

                  Enumeration e = drilldownListeners.elements();
                  while (e.hasMoreElements()) {
                      DrilldownListenerInterface dli = (DrilldownListenerInterface)(e.nextElement());
                      dli.drilldown(event);
                      
                  }               
              }
          }
          break;

      case BaseComponentInterface.MODE_EDIT: // pick
        doPicking(null, me);

        break;

      default:
        // Do nothing
    }
    
    lastMouseLoc = me.getPoint();
  }
  
  protected abstract Hashtable getDrilldownInfo(int x, int y);

  /**
   * Turns slider mouse events into a tooltip. The X slider's tip follows the pointer horizontally
   * and sits one tooltip height plus 5 pixels below the top of dataRegion; the Y slider's tip sits
   * at the right edge of dataRegion at the pointer height. Blank text becomes null so no empty tip
   * shows.
   */
  private void handleRangeSliderMouseEvent(MouseEvent me) {
    if (xAxis != null) {
      Axes a = (Axes)xAxis.getInternalAxis();
      if (a.getRangeSlider() == me.getSource()) {
        tipText = a.getRangeSliderTooltipText();
        // Event coordinates are relative to the slider, so its x offset is added.
        tipLocation.x = a.getRangeSlider().getX() + me.getX();
        tipLocation.y = dataRegion.y + 
                        tooltip.getSize(tipText, (Graphics2D)getGraphics(), this).height + 5;
      }
    }

    if (yAxis != null) {
      Axes a = (Axes)yAxis.getInternalAxis();
      if (a.getRangeSlider() == me.getSource()) {
        tipText = a.getRangeSliderTooltipText();
        tipLocation.x = dataRegion.x + dataRegion.width;
        tipLocation.y = me.getY();
      }
    }

    if (tipText != null && tipText.trim().length() == 0) {
      tipText = null;
    }
  }

  //---------------------------------------------------------------------
  public void mouseExited(MouseEvent me) {
    // Handlers stay active while the button is held and are deactivated otherwise.
    checkCursor(me);
    super.mouseExited(me);
    
    if (!mouseDown) {
      deactivateZoomPanHandlers();
    } 
    mouseOverHandler = null;
  }

  //---------------------------------------------------------------------
  private void deactivateZoomPanHandlers() {
    if (xAxisZoomHandler != null) xAxisZoomHandler.setActive(false); 
    if (yAxisZoomHandler != null) yAxisZoomHandler.setActive(false);
    if (x2AxisZoomHandler != null) x2AxisZoomHandler.setActive(false);
    if (y2AxisZoomHandler != null) y2AxisZoomHandler.setActive(false);
  }
  
  //---------------------------------------------------------------------
  public void mouseReleased(MouseEvent me) {    
    // Completes a gesture. A release outside the component deactivates handlers; a press and
    // release on the warning icon resets everything. A release over an axis, when the press was
    // not in the chart, goes to that axis' handler and rebuilds. Otherwise, unless it is a popup
    // trigger, auto calculation is restored and a press in the chart completes the brush,
    // rubberband zoom, pan or selection.
    AxisComponent ac = null;
    zoomingAxisHandler = null;
    
    if (getBounds().contains(me.getPoint()) == false) {
      deactivateZoomPanHandlers();
      repaint();
    } 
    
    if (mouseDownOverWarningIcon && warningIcon.isMouseOverIcon(me.getX(), me.getY())) {
      resetComponent();
      return;
    }
    
    if (mouseDownInChart == false && (ac = getAxisForPoint(me.getPoint())) != null && zoomPanHandlersEnabled) {
      if (ac == xAxis) {
        xAxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = xAxisZoomHandler;
      }
      else if (ac == yAxis) {
        yAxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = yAxisZoomHandler;
      }
      else if (ac == x2Axis) {
        x2AxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = x2AxisZoomHandler;
      }
      else if (ac == y2Axis) {
        y2AxisZoomHandler.mouseReleased(me);
        zoomingAxisHandler = y2AxisZoomHandler;
      }
      
      buildAndDraw(null, null, null);
      return;
    }

    if (me.isPopupTrigger()) {
      return;
    }
    
    super.mouseReleased(me);
    mouseDown = false;

    // Viewport changes turn auto calculation off; it is switched back on for every axis once the
    // button is up.
    if (xAxis != null) xAxis.setAutoCalculate(true);
    if (yAxis != null) yAxis.setAutoCalculate(true);
    if (x2Axis != null) x2Axis.setAutoCalculate(true);
    if (y2Axis != null) y2Axis.setAutoCalculate(true);

    lastMouseLoc = null;

    if ((zoomingAxisHandler != null) && (getAxisForPoint(me.getPoint()) != null)) {
      zoomingAxisHandler.mouseReleased(me);
      buildAndDraw(new Boolean(true), null, null);
      return;
    }
    else {
      zoomingAxisHandler = null;
    }

    checkCursor(me);

    if (mouseDownInChart == false) {
      mouseDownInChart = false;
      return; // exit method if the press was outside the data region
    }

    switch (actionMode) {
      case BaseComponentInterface.MODE_BRUSH: // brush
        isDraggingBrush = false;

        if (isCreatingBrush) {
          rubberbandRect.end(me.getPoint());
          brush = rubberbandRect.bounds();
          isCreatingBrush = false;
        }

        doPicking(brush, me);
        break;

      case BaseComponentInterface.MODE_VIEWPORT: // zoom to a rubberband rectangle
      {
        if (mouseDownInChart == false) {
          return;
        }

        inViewport = true;
        rubberbandRect.end(me.getPoint());
        brush = null;
        
        Rectangle r = rubberbandRect.bounds();
        
        if (r != null) {
          int x = r.x;
          int y = r.y;
          int w = r.width;
          int h = r.height;
  
          // Rubberbands of 5 pixels or less in either direction count as clicks and do not zoom.
          if ((w > 5) && (h > 5)) {
            double min = 0.0;
            double max = 0.0;
            double[] temp = new double[3];
            
            // Margin events are blocked while the four viewports change, and one rebuild follows.
            blockMarginEvents = true;
            int x0 = x;
            int y0 = y;
            int x1 = x + w;
            int y1 = y + h;
          
            if (xAxis != null) {
              // The rectangle's top-left and bottom-right corners are unprojected into data values
              // for each axis' new viewport.
              TransformInterface ti = getTransform("X", null);
              ti.unProject(x0, y0, 0, temp);
              min = temp[0];
              ti.unProject(x1, y1, 0, temp);
              max = temp[0];
              xAxisZoomHandler.setViewport(min, max);
            }
            if (yAxis != null) {
              TransformInterface ti = getTransform(null, "Y");
              ti.unProject(x0, y0, 0, temp);
              min = temp[1];
              ti.unProject(x1, y1, 0, temp);
              max = temp[1];
              yAxisZoomHandler.setViewport(min, max);
            }
          
            if (x2Axis != null) {
              TransformInterface ti = getTransform("X2", null);
              ti.unProject(x0, y0, 0, temp);
              min = temp[0];
              ti.unProject(x1, y1, 0, temp);
              max = temp[0];
              x2AxisZoomHandler.setViewport(min, max);
            }
            
            if (y2Axis != null) {
              TransformInterface ti = getTransform(null, "Y2");
              ti.unProject(x0, y0, 0, temp);
              min = temp[1];
              ti.unProject(x1, y1, 0, temp);
              max = temp[1];
              y2AxisZoomHandler.setViewport(min, max);
            }
            blockMarginEvents = false;
            buildAndDraw(new Boolean(true), null, null);
          }
        }
        inViewport = false;
        break;
      }

      case BaseComponentInterface.MODE_PAN:
        rubberbandRect.end(me.getPoint());
        brush = rubberbandRect.bounds();
        break;
        
      case BaseComponentInterface.MODE_SELECT:
        rubberbandRect.end(me.getPoint());
        doPicking(rubberbandRect.bounds(), me);
        break;
        
      case BaseComponentInterface.MODE_EDIT: // pick
        doPicking(null, me);
        break;

      default:
        // Do nothing
    } // end of switch ()

    mouseDownInChart = false;
  }

  //---------------------------------------------------------------------
  public void mouseMoved(MouseEvent me) {
    // All handlers are deactivated on each move; the handler of the axis under the pointer, when
    // not over the warning icon, then gets the move and becomes mouseOverHandler. Over range
    // sliders only the tooltip is updated and the tooltip timer suspended.
    super.mouseMoved(me);
    deactivateZoomPanHandlers();
    
    if (me.getSource() instanceof RangeSlider) {
      handleRangeSliderMouseEvent(me);
      suspendTooltipTimer();
      return;
    }

    mouseOverHandler = null;
    AxisComponent ac = null;

    if (!warningIcon.isMouseOverIcon(me.getX(), me.getY()) && 
        (ac = getAxisForPoint(me.getPoint())) != null && zoomPanHandlersEnabled) {
      if (ac == xAxis) {
        xAxisZoomHandler.mouseMoved(me);
        mouseOverHandler = xAxisZoomHandler;
      }
      else if (ac == yAxis) {
        yAxisZoomHandler.mouseMoved(me);
        mouseOverHandler = yAxisZoomHandler;
      }
      else if (ac == x2Axis) {
        x2AxisZoomHandler.mouseMoved(me);
        mouseOverHandler = x2AxisZoomHandler;
      }
      else if (ac == y2Axis) {
        y2AxisZoomHandler.mouseMoved(me);
        mouseOverHandler = y2AxisZoomHandler;
      }
    }
    else {
      cursor = null;
    }
    
    checkCursor(me);
    lastMouseLoc = me.getPoint();
  }
    
  //---------------------------------------------------------------------
  public void mouseWheelMoved(MouseWheelEvent e) {
    super.mouseWheelMoved(e);
    
    // Only unit scrolling zooms, one percent per unit about the last tooltip location: 3 units
    // give a factor of 1.03 and -3 give 0.97.
    if(e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      double zoomFactor = 1 + e.getUnitsToScroll()/100.0;
      zoomToPoint(zoomFactor, tipLocation.x, tipLocation.y);
    }
  }

  //---------------------------------------------------------------------
  protected void zoomToPoint(double zoomFactor, int mouseXscreen, int mouseYscreen) {
    // Scales each viewport about the data point under the pointer: both distances to the viewport
    // ends are multiplied by zoomFactor, so that point keeps its place. Factors up to 1 always
    // apply; above 1 only on axes already zoomed. Points outside dataRegion and non-positive
    // factors are ignored. Viewport 0..100, pointer at 40, factor 0.9 give 4..94.
    double tipDataLocation;
    double screenMin;
    double screenMax;
    double highside;
    double lowside;

    if ( zoomFactor <= 0
      || mouseXscreen  < dataRegion.getMinX()
      || mouseXscreen  > dataRegion.getMaxX()
      || mouseYscreen < dataRegion.getMinY()
      || mouseYscreen > dataRegion.getMaxY() ) {
      return;
    }
    
    // Equating is held off until all four axes are done.
    blockLayoutEquated = true;
    rubberbandRect.setDrawRect(false);
    
    double [] t = new double [3];
    TransformObject transformObject = null;

    inViewport = true;
    brush = null;

    if (xAxis != null && (xAxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform("X", null);
      transformObject.unProject(mouseXscreen, 0, 0, t);
      tipDataLocation = t[0]; 
      screenMin = xAxisZoomHandler.getViewportMin();
      screenMax = xAxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      // A zero-width result is opened by 1e-6 on each side.
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      // Overshoot beyond the data maximum moves the minimum down by the same amount, and overshoot
      // below the data minimum moves the maximum up; the ends themselves are not clipped here.
      if (screenMax > xAxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - xAxisZoomHandler.getDataMax());
      }

      if (screenMin < xAxisZoomHandler.getDataMin()) {
        screenMax += (xAxisZoomHandler.getDataMin() - screenMin);
      }
      
      xAxisZoomHandler.setViewport( screenMin, screenMax );
    }
    
    if (yAxis != null && (yAxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform(null,"Y");
      transformObject.unProject(0, mouseYscreen, 0, t);
      tipDataLocation = t[1]; 
      screenMin = yAxisZoomHandler.getViewportMin();
      screenMax = yAxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      if (screenMax > yAxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - yAxisZoomHandler.getDataMax());
      }

      if (screenMin < yAxisZoomHandler.getDataMin()) {
        screenMax += (yAxisZoomHandler.getDataMin() - screenMin);
      }
      
      yAxisZoomHandler.setViewport( screenMin, screenMax );
    }
    
    if (x2Axis != null && (x2AxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform("X2", null);
      transformObject.unProject(mouseXscreen, 0, 0, t);
      tipDataLocation = t[0]; 
      screenMin = x2AxisZoomHandler.getViewportMin();
      screenMax = x2AxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      if (screenMax > x2AxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - x2AxisZoomHandler.getDataMax());
      }

      if (screenMin < x2AxisZoomHandler.getDataMin()) {
        screenMax += (x2AxisZoomHandler.getDataMin() - screenMin);
      }
      
      x2AxisZoomHandler.setViewport( screenMin, screenMax );
    }

    if (y2Axis != null && (y2AxisZoomHandler.hasViewport() || !(zoomFactor > 1.0))) {
      transformObject = (TransformObject)getTransform(null,"Y2");
      transformObject.unProject(0, mouseYscreen, 0, t);
      tipDataLocation = t[1]; 
      screenMin = y2AxisZoomHandler.getViewportMin();
      screenMax = y2AxisZoomHandler.getViewportMax();

      highside = screenMax - tipDataLocation;
      lowside  = tipDataLocation - screenMin;
      
      screenMin = tipDataLocation - (zoomFactor*lowside);
      screenMax = tipDataLocation + (zoomFactor*highside);
      
      if ( screenMin == screenMax ) {
        screenMin -= 0.000001;
        screenMax += 0.000001;
      }

      if (screenMax > y2AxisZoomHandler.getDataMax()) {
        screenMin -= (screenMax - y2AxisZoomHandler.getDataMax());
      }

      if (screenMin < y2AxisZoomHandler.getDataMin()) {
        screenMax += (y2AxisZoomHandler.getDataMin() - screenMin);
      }
      
      y2AxisZoomHandler.setViewport( screenMin, screenMax );
    }
    blockLayoutEquated = false;
    inViewport = false;
  }
  
  //---------------------------------------------------------------------
  protected void panBy(AxisZoomPanHandler zph, double percentage) {
    // Shifts a viewport by a fraction of its own width and slides it back inside the data range
    // without resizing. Viewport 80..95 of 0..100 panned by 0.1 becomes 81.5..96.5; panned by 0.5
    // it would reach 87.5..102.5 and is pulled back to 85..100.
    double screenMin;
    double screenMax;
    double dataMin;
    double dataMax;

    screenMin = zph.getViewportMin();
    screenMax = zph.getViewportMax();
    dataMin = zph.getDataMin();
    dataMax = zph.getDataMax();
    
    double screenRange = (screenMax - screenMin);
    
    screenMin = screenMin + (percentage * screenRange);
    screenMax = screenMin + screenRange;
    
    // keep the viewport inside the data range without changing its size
    if ( screenMin < dataMin ) {
      screenMin = dataMin;
      screenMax = dataMin + screenRange;
    }
    else if ( screenMax > dataMax) {
      screenMin = dataMax - screenRange;
      screenMax = dataMax;
    }
    
    zph.setViewport( screenMin, screenMax );
  }

  //---------------------------------------------------------------------
  protected void panBy(double percentX, double percentY) {
    // Pans only axes that have a viewport; a non-zero X fraction takes precedence and the Y
    // fraction is then ignored. isPanning marks the resulting range changes as a pan.
    isPanning = true;
    brush = null;
  
    if (percentX != 0) {
      if (xAxis != null && xAxisZoomHandler.hasViewport()) {
        panBy(xAxisZoomHandler,percentX);
      }

      if (x2Axis != null && x2AxisZoomHandler.hasViewport()) {
        panBy(x2AxisZoomHandler,percentX);
      }
    }
    else if (percentY != 0) {
      if (yAxis != null && yAxisZoomHandler.hasViewport()) {
        panBy(yAxisZoomHandler,percentY);
      }
    
      if (y2Axis != null && y2AxisZoomHandler.hasViewport()) {
        panBy(y2AxisZoomHandler,percentY);
      }
    }

    isPanning = false;
  }
  
  //---------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
    // W/up and S/down pan Y by +10% and -10%, A/left and D/right pan X, skipped while a pan is
    // running. Plus zooms with factor 0.9 and minus with 1.1 about the last tooltip location;
    // Escape resets every viewport.
    super.actionPerformed(e);
    String command = e.getActionCommand();

    if ( ! isPanning ) {
      if ( command.equalsIgnoreCase("UPARROW") 
        || command.equalsIgnoreCase("W_KEY")) {
        panBy(0,.1);
      }
      else if ( command.equalsIgnoreCase("DOWNARROW")  
        || command.equalsIgnoreCase("S_KEY")) {
        panBy(0,-.1);
      }
      else if ( command.equalsIgnoreCase("LEFTARROW")
        || command.equalsIgnoreCase("A_KEY")) {
        panBy(-.1,0);
      }
      else if ( command.equalsIgnoreCase("RIGHTARROW")
        || command.equalsIgnoreCase("D_KEY")) {
        panBy(.1,0);
      }
    }
    
    if ( command.equalsIgnoreCase("PLUS")) {
      zoomToPoint(.9, tipLocation.x, tipLocation.y);
    }
    else if ( command.equalsIgnoreCase("MINUS")) {
      zoomToPoint(1.1, tipLocation.x, tipLocation.y);
    }
    else if ( command.equalsIgnoreCase("ESCAPE")) {
      resetViewport();
    }
  }



  /*****************************************************************************
   * check cursor (for handler and mouse over)
   ****************************************************************************/
  protected void checkCursor(MouseEvent me) {
    // Chooses the cursor for pointer position and mode. Shift in brush or select mode, a point
    // inside the brush, or mode 4 inside dataRegion gives the move cursor, closed while the mouse
    // is held in the chart. Otherwise zoom mode in the data region shows the zoom cursor, viewport
    // mode picks by shift and control, and elsewhere the cursor returns to normal unless a handler
    // is under the pointer.
    int x = me.getX();
    int y = me.getY();

    boolean insideBrush = false;
    if (brush != null && actionMode == BaseComponentInterface.MODE_BRUSH) {
      insideBrush = brush.contains(x, y);
    }

    if ((actionMode == BaseComponentInterface.MODE_BRUSH || actionMode == BaseComponentInterface.MODE_SELECT) && me.isShiftDown()) {
      if (mouseDownInChart) {
        setCursor(cursor = moveCursorClose);
      } else {
        setCursor(cursor = moveCursorOpen);
      }
    } else if (insideBrush == false && !(actionMode == 4 && dataRegion.contains(x, y))) {
      if (actionMode == BaseComponentInterface.MODE_ZOOM && dataRegion.contains(x, y)) {

        setCursor(cursor = zoomCursor);
      } else if (actionMode == BaseComponentInterface.MODE_VIEWPORT && dataRegion.contains(x, y)) {
        if (me.isShiftDown()) {
          setCursor(cursor = zoomCursor);
        } else if (me.isControlDown() && mouseDown) {
          setCursor(cursor = moveCursorClose);
        } else if (me.isControlDown()) {
          setCursor(cursor = moveCursorOpen);
        } else {
          setCursor(cursor = viewportCursor);
        }
      } else if (mouseOverHandler == null) {
        // always set back to normal cursor
        if (cursor != normalCursor) {
          setCursor(cursor = normalCursor);
        }
      }
    } else { // Must be inside the brush, or in move mode inside the data region.
      if (mouseDownInChart) {
        setCursor(cursor = moveCursorClose);
      } else {
        setCursor(cursor = moveCursorOpen);
      }
    }
  }

  /**
   * Called with a rectangle for area picks and null for point picks; this class does nothing with
   * either.
   */
  protected void doPicking(final Rectangle r, MouseEvent event) {

  }

  /*****************************************************************************
   * handle the data filter event
   *****************************************************************************/
  @Override
  public void dataFilterChanged(final DvrDataFilterEvent evt) {
    // On a source or value change all four ranges are re-read from data and listeners told about
    // both dimensions; the source case falls through to the value case. Every event ends with a
    // repaint.
    super.dataFilterChanged(evt);

    // now set the ranges
    switch (evt.type) {
      case DvrDataFilterEvent.SOURCE_CHANGE:

      case DvrDataFilterEvent.DATA_VALUE_CHANGE:
        setInternalRange((byte) ViewportInterface.DIMENSION_X, 0, getAxisRange(AxisPropertyInterface.XAXIS));
        setInternalRange((byte) ViewportInterface.DIMENSION_Y, 0, getAxisRange(AxisPropertyInterface.YAXIS));
        setInternalRange((byte) ViewportInterface.DIMENSION_X, 1, getAxisRange(AxisPropertyInterface.X2AXIS));
        setInternalRange((byte) ViewportInterface.DIMENSION_Y, 1, getAxisRange(AxisPropertyInterface.Y2AXIS));

        this.fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 1));
        this.fireRangeChangeEvent(new RangeChangedEvent(this, (byte) 0, null, (byte) 2));
        break;
      default:
        break;
    }

    this.repaint();

  }

  /*****************************************************************************
   * set some property
   *****************************************************************************/
  @Override
  public boolean setPropertyValue(int id, Object value) {
    // The current-axis property accepts a number, an X/Y/X2/Y2 name, or a PropertyEvent wrapping
    // either; an unknown number returns false. Ids 200 to 300 then go to the current axis when it
    // exists, everything else to the base class.
    if (id == AxisPropertyInterface.AXIS_CURRENT_AXIS) {
      Object v = value;
      if (value != null && value instanceof PropertyEvent) {
        v = ((PropertyEvent) value).value;
      }

      if (v != null && v instanceof Number) {
        int curAxis = ((Number) v).intValue();
        switch (curAxis) {
          case AxisPropertyInterface.XAXIS:
          case AxisPropertyInterface.X2AXIS:
          case AxisPropertyInterface.YAXIS:
          case AxisPropertyInterface.Y2AXIS:
            currentAxis = curAxis;
            break;
          default:
            // no change
            return false;
        }
      } else if (v instanceof String) {
        if ("X".equalsIgnoreCase(v.toString())) {
          currentAxis = AxisPropertyInterface.XAXIS;
        } else if ("Y".equalsIgnoreCase(v.toString())) {
          currentAxis = AxisPropertyInterface.YAXIS;
        } else if ("X2".equalsIgnoreCase(v.toString())) {
          currentAxis = AxisPropertyInterface.X2AXIS;
        } else if ("Y2".equalsIgnoreCase(v.toString())) {
          currentAxis = AxisPropertyInterface.Y2AXIS;
        }
      }
    }

    if (id >= 200 && id <= 300) /* some axis related property */ {
      AxisComponent ac = this.getCurrentAxisComponent();
      if (ac != null) {
        return ac.setPropertyValue(id, value);
      }
    }
    return super.setPropertyValue(id, value);
  }

  /**
   * Returns the selected axis only when it already exists, so the name lookup below never creates
   * one.
   */
  protected AxisComponent getCurrentAxisComponent() {
    String axisId = null;
    switch (currentAxis) {
      case AxisPropertyInterface.XAXIS:
        if (xAxis != null) {
          axisId = "X";
        }
        break;
      case AxisPropertyInterface.YAXIS:
        if (yAxis != null) {
          axisId = "Y";
        }
        break;
      case AxisPropertyInterface.X2AXIS:
        if (x2Axis != null) {
          axisId = "X2";
        }
        break;
      case AxisPropertyInterface.Y2AXIS:
        if (y2Axis != null) {
          axisId = "Y2";
        }
        break;
      default:
        break;
    }

    if (axisId == null) {
      return null;
    }

    return this.getAxisComponent(axisId);
  }

  /*****************************************************************************
   * apply all property
   *****************************************************************************/
  @Override
  public boolean applyPropertyChanges(final Object source) {
    // Pending changes force a build after applying; each existing axis applies its own changes
    // before the base class applies this component's.
    int[] pendingChanges = getPendingChanges();
    if (pendingChanges != null) {
      buildAfterApplyProperties |= pendingChanges.length > 0;
    }

    AxisComponent ac = null;
    if (xAxis != null) {
      ac = getAxisComponent("X");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }
    if (x2Axis != null) {
      ac = getAxisComponent("X2");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }
    if (yAxis != null) {
      ac = getAxisComponent("Y");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }
    if (y2Axis != null) {
      ac = getAxisComponent("Y2");
      if (ac != null) {
        ac.applyPropertyChanges(source);
      }
    }

    return super.applyPropertyChanges(source);
  }

  @Override
  protected void applyChange(int key, Object value) {
    // Wall background is marked user-set so style changes stop overriding it; a scrollbars Boolean
    // also hides the pallet; pallet position accepts an Integer or a name.
    switch (key) {
      case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
        wall.setSolidBackground(value);
        userSetProperties.set(GraphPropertyInterface.GRAPH_WALL_BACKGROUND);
        break;
      case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        if (value instanceof Boolean) {
          zoomPanHandlersEnabled = ((Boolean) value);
          if (pallet != null) {
            pallet.setVisible(false);
          }
        }
        break;
      case GraphPropertyInterface.PALLET_POSITION:
        if (value instanceof Integer) {
          pallet.setPosition(((Integer) value).intValue());
        } else if (value instanceof String) {
          pallet.setStringPosition(value.toString());
        }
        userSetProperties.set(GraphPropertyInterface.PALLET_POSITION);
        break;
      case GraphPropertyInterface.PALLET_VISIBLE:
        if (value instanceof Boolean) {
          pallet.setVisible(((Boolean) value).booleanValue());
        }
        break;
      default:
        super.applyChange(key, value);
        break;
    }
  }

  @Override
  public int[] getPendingChanges(final Object source) {
    // Merges the base list with each axis' pending ids in X, X2, Y, Y2 order; returns null when
    // nothing is pending.
    int[] pendingList = super.getPendingChanges(source);
    Vector v = new Vector();
    if (pendingList != null && pendingList.length > 0) {
      for (int i = 0; i < pendingList.length; i++) {
        v.add(new Integer(pendingList[i]));
      }
    }

    if (xAxis != null) {
      addPendingChanges(xAxis, source, v);
    }
    if (x2Axis != null) {
      addPendingChanges(x2Axis, source, v);
    }
    if (yAxis != null) {
      addPendingChanges(yAxis, source, v);
    }
    if (y2Axis != null) {
      addPendingChanges(y2Axis, source, v);
    }

    int[] pending = null;
    if (v.size() > 0) {
      pending = new int[v.size()];
      for (int i = 0; i < v.size(); i++) {
        pending[i] = ((Number) v.elementAt(i)).intValue();
      }
    }
    return pending;
  }

  @Override
  public Object getPropertyValue(int id) {
    // Axis name lists include only existing axes, in order X, Y, X2, Y2; id 44 gives the raw keys
    // and the other id the display names.
    Object rc = null;
    switch (id) {
      case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
        rc = wall != null ? wall.getBackgroundColor() : null;
        break;
      case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
        rc = new Boolean(zoomPanHandlersEnabled);
        break;
      case GraphPropertyInterface.PALLET_POSITION:
        rc = ToolPallet.getStringPosition(pallet.getPosition());
        break;
      case GraphPropertyInterface.PALLET_VISIBLE:
        rc = pallet.isVisible();
        break;
      case GraphPropertyInterface.GRAPH_AXES_NAMES:
      case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
        // generate our list
        Vector v = new Vector();

        if (xAxis != null) {
          v.addElement(id == 44 ? "X" : X_AXIS_DISPLAY_NAME);
        }
        if (yAxis != null) {
          v.addElement(id == 44 ? "Y" : Y_AXIS_DISPLAY_NAME);
        }
        if (x2Axis != null) {
          v.addElement(id == 44 ? "X2" : X2_AXIS_DISPLAY_NAME);
        }
        if (y2Axis != null) {
          v.addElement(id == 44 ? "Y2" : Y2_AXIS_DISPLAY_NAME);
        }
        rc = v;
        break;
      case GraphPropertyInterface.GRAPH_EQUATED_TYPE:
        rc = new Integer(equated);
        break;
      case AxisPropertyInterface.AXIS_CURRENT_AXIS:
        rc = getCurrentAxisComponent();
        break;
      case GraphPropertyInterface.PALLET_IS_SUPPORTED:
        rc = Boolean.TRUE;
        break;

      default:
        if (id >= 200 && id <= 300) /* some axis related property */ {
          AxisComponent ac = this.getCurrentAxisComponent();
          if (ac != null) {
            return ac.getPropertyValue(id);
          }
        }
        rc = super.getPropertyValue(id);
        break;
    }
    return rc;
  }

  @Override
  public boolean isPropertySupported(int id) {
    switch (id) {
      case GraphPropertyInterface.GRAPH_WALL_BACKGROUND:
      case GraphPropertyInterface.GRAPH_SCROLLBARS_VISIBLE:
      case GraphPropertyInterface.PALLET_POSITION:
      case GraphPropertyInterface.PALLET_VISIBLE:
      case GraphPropertyInterface.GRAPH_AXES_NAMES:
      case GraphPropertyInterface.GRAPH_AXES_DISPLAY_NAMES:
      case GraphPropertyInterface.GRAPH_AXES:
      case GraphPropertyInterface.PALLET_IS_SUPPORTED:
      case AxisPropertyInterface.AXIS_CURRENT_AXIS:
      case AxisPropertyInterface.AXIS_REVERSE_X:
      case AxisPropertyInterface.AXIS_REVERSE_Y:
      case AxisPropertyInterface.AXIS_REVERSE_CURRENT:
        return true;
      default:
        return super.isPropertySupported(id);

    }
  }

  protected double getXMin(boolean returnFullRange) {
    // With returnFullRange the cached full data range is used, loaded from role data on first
    // need; otherwise the axis' current output range. Discrete ranges map to indices 0..count-1,
    // and missing data gives NaN.
    double d = Double.NaN;
    if (returnFullRange && xDataRange == null) {
      xDataRange = this.getAxisRange(0);
    }
    if (returnFullRange && xDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) xDataRange).getMin();
    } else if (returnFullRange && xDataRange instanceof DiscreteRange) {
      d = 0;
    } else if (xAxis != null) {
      DataRange r = getOutputRange(xAxis, xAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  /**
   * Same scheme for the maximum: a discrete range of 5 values gives 4.
   */
  protected double getXMax(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && xDataRange == null) {
      xDataRange = getAxisRange(AxisPropertyInterface.XAXIS);
    }
    if (fullRange && xDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) xDataRange).getMax();
    } else if (fullRange && xDataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) xDataRange).getValuesSize() - 1;
    } else if (xAxis != null) {
      DataRange r = getOutputRange(xAxis, xAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  /**
   * The Y, X2 and Y2 accessors repeat the X scheme for their own cached range, axis and handler.
   */
  protected double getYMin(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && yDataRange == null) {
      yDataRange = getAxisRange(AxisPropertyInterface.YAXIS);
    }
    if (fullRange && yDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) yDataRange).getMin();
    } else if (fullRange && yDataRange instanceof DiscreteRange) {
      d = 0;
    } else if (yAxis != null) {
      DataRange r = getOutputRange(yAxis, yAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getYMax(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && yDataRange == null) {
      yDataRange = getAxisRange(AxisPropertyInterface.YAXIS);
    }
    if (fullRange && yDataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) yDataRange).getMax();
    } else if (fullRange && yDataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) yDataRange).getValuesSize() - 1;
    } else if (yAxis != null) {
      DataRange r = getOutputRange(yAxis, yAxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  protected double getX2Min(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && x2DataRange == null) {
      x2DataRange = getAxisRange(AxisPropertyInterface.X2AXIS);
    }
    if (fullRange && x2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) x2DataRange).getMin();
    } else if (fullRange && x2DataRange instanceof DiscreteRange) {
      d = 0;
    } else if (x2Axis != null) {
      DataRange r = getOutputRange(x2Axis, x2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getX2Max(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && x2DataRange == null) {
      x2DataRange = getAxisRange(AxisPropertyInterface.X2AXIS);
    }
    if (fullRange && x2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) x2DataRange).getMax();
    } else if (fullRange && x2DataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) x2DataRange).getValuesSize() - 1;
    } else if (x2Axis != null) {
      DataRange r = getOutputRange(x2Axis, x2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  protected double getY2Min(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && y2DataRange == null) {
      y2DataRange = getAxisRange(AxisPropertyInterface.Y2AXIS);
    }
    if (fullRange && y2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) y2DataRange).getMin();
    } else if (fullRange && y2DataRange instanceof DiscreteRange) {
      d = 0;
    } else if (y2Axis != null) {
      DataRange r = getOutputRange(y2Axis, y2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMin();
      } else if (r instanceof DiscreteRange) {
        d = 0;
      }
    }
    return d;
  }

  protected double getY2Max(boolean fullRange) {
    double d = Double.NaN;
    if (fullRange && y2DataRange == null) {
      y2DataRange = getAxisRange(AxisPropertyInterface.Y2AXIS);
    }
    if (fullRange && y2DataRange instanceof ContinuousRange) {
      d = ((ContinuousRange) y2DataRange).getMax();
    } else if (fullRange && y2DataRange instanceof DiscreteRange) {
      d = ((DiscreteRange) y2DataRange).getValuesSize() - 1;
    } else if (y2Axis != null) {
      DataRange r = getOutputRange(y2Axis, y2AxisZoomHandler);
      if (r instanceof ContinuousRange) {
        d = ((ContinuousRange) r).getMax();
      } else if (r instanceof DiscreteRange) {
        d = ((DiscreteRange) r).getValuesSize() - 1;
      }
    }
    return d;
  }

  @Override
  public double[] getViewport(int type, int level, int dimension) {
    // Type 1 reports handler values: level 1 the full data range, any other level the viewport.
    // Type 3 reports dataRegion pixels. Single dimensions give two values; the ALL forms give six,
    // with the third pair NaN and missing axes as NaN. Other types, dimensions or a missing single
    // handler give null.
    double[] rc = null;
    if (type == 1) {
      switch (dimension) {
        case ViewportInterface.DIMENSION_X:
          if (xAxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? xAxisZoomHandler.getDataMin() : xAxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? xAxisZoomHandler.getDataMax() : xAxisZoomHandler.getViewportMax();
          break;
        case ViewportInterface.DIMENSION_Y:
          if (yAxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? yAxisZoomHandler.getDataMin() : yAxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? yAxisZoomHandler.getDataMax() : yAxisZoomHandler.getViewportMax();
          break;
        case ViewportInterface.DIMENSION_ALL:
          rc = new double[6];
          if (xAxisZoomHandler == null) {
            rc[1] = Double.NaN;
            rc[0] = Double.NaN;
          } else {
            rc[0] = level == 1 ? xAxisZoomHandler.getDataMin() : xAxisZoomHandler.getViewportMin();
            rc[1] = level == 1 ? xAxisZoomHandler.getDataMax() : xAxisZoomHandler.getViewportMax();
          }

          if (yAxisZoomHandler == null) {
            rc[3] = Double.NaN;
            rc[2] = Double.NaN;
          } else {
            rc[2] = level == 1 ? yAxisZoomHandler.getDataMin() : yAxisZoomHandler.getViewportMin();
            rc[3] = level == 1 ? yAxisZoomHandler.getDataMax() : yAxisZoomHandler.getViewportMax();
          }

          rc[4] = Double.NaN;
          rc[5] = Double.NaN;
          break;
        case ViewportInterface.DIMENSION_X2:
          if (x2AxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? x2AxisZoomHandler.getDataMin() : x2AxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? x2AxisZoomHandler.getDataMax() : x2AxisZoomHandler.getViewportMax();
          break;
        case ViewportInterface.DIMENSION_Y2:
          if (y2AxisZoomHandler == null) {
            break;
          }
          rc = new double[2];
          rc[0] = level == 1 ? y2AxisZoomHandler.getDataMin() : y2AxisZoomHandler.getViewportMin();
          rc[1] = level == 1 ? y2AxisZoomHandler.getDataMax() : y2AxisZoomHandler.getViewportMax();
          break;
        case ViewportInterface.DIMENSION_SECONDARY_ALL:
          rc = new double[6]; // 6 values
          if (x2AxisZoomHandler == null) {
            rc[1] = Double.NaN;
            rc[0] = Double.NaN;
          } else {
            rc[0] = level == 1 ? x2AxisZoomHandler.getDataMin() : x2AxisZoomHandler.getViewportMin();
            rc[1] = level == 1 ? x2AxisZoomHandler.getDataMax() : x2AxisZoomHandler.getViewportMax();
          }

          if (y2AxisZoomHandler == null) {
            rc[3] = Double.NaN;
            rc[2] = Double.NaN;
          } else {
            rc[2] = level == 1 ? y2AxisZoomHandler.getDataMin() : y2AxisZoomHandler.getViewportMin();
            rc[3] = level == 1 ? y2AxisZoomHandler.getDataMax() : y2AxisZoomHandler.getViewportMax();
          }
          rc[4] = Double.NaN;
          rc[5] = Double.NaN;
          break;
        default:
          break;
      }
    } else if (type == 3) {
      switch (dimension) {
        case ViewportInterface.DIMENSION_X:
        case ViewportInterface.DIMENSION_X2:
          rc = new double[2];
          rc[0] = dataRegion.getMinX();
          rc[1] = dataRegion.getMaxX();
          break;
        case ViewportInterface.DIMENSION_Y:
        case ViewportInterface.DIMENSION_Y2:
          rc = new double[2];
          rc[0] = dataRegion.getMinY();
          rc[1] = dataRegion.getMaxY();
          break;
        case ViewportInterface.DIMENSION_ALL:
        case ViewportInterface.DIMENSION_SECONDARY_ALL:
          rc = new double[6]; // 6 values
          rc[0] = dataRegion.getMinX();
          rc[1] = dataRegion.getMaxX();
          rc[2] = dataRegion.getMinY();
          rc[3] = dataRegion.getMaxY();
          rc[4] = Double.NaN;
          rc[5] = Double.NaN;
          break;
        default:
          break;
      }
    }

    return rc;
  }

  /**
   * Resets all four axes.
   */
  @Override
  public boolean resetViewport() {
    return resetViewport(true, true, true, true);
  }


	
	public boolean resetViewport(boolean x, boolean y, boolean x2, boolean y2) {
		// Resets the chosen handlers' viewports, firing a range-change event per reset axis, and
		// drops deferred viewports. Builds are held during the resets, and inResetViewport keeps
		// setInternalRange from flagging zoom or pan.
		inResetViewport = true;
		increaseHoldBuild();
		hasViewport = false;
		zoomingAxisHandler = null;
		if(x && xAxisZoomHandler!=null) {
			xAxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
		}
		if(x2 && x2AxisZoomHandler!=null) {
			x2AxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
		}
		if(y && yAxisZoomHandler!=null) {
			yAxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
		}
		if(y2 && y2AxisZoomHandler!=null) {
			y2AxisZoomHandler.resetAxis();
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
		}
		if(deferredViewports!=null)
			deferredViewports.clear();
		hasViewport = false;
		decreaseHoldBuild();
		inResetViewport = false;
		return true;
	}
	
	protected DiscreteRange getRangeForIndicies(double minVal, double maxVal, DiscreteRange fullRange) {
		// Turns a viewport over discrete indices into the categories it covers: min is rounded up
		// and max down, so 0.4..3.7 over 6 values selects indices 1..3. Any end outside the range,
		// such as a negative one, selects all values.
		int min = (int)Math.ceil(minVal);
		int max = (int)Math.floor(maxVal);
		Vector selectVector = new Vector();
		// Indices out of range select the whole range
		if(min < 0 || max < 0 || min >= fullRange.getValuesSize() || max >= fullRange.getValuesSize()) {
			min = 0;
			max = fullRange.getValuesSize()-1;
		}
		
		for(int i=min; i<= max; i++) {
			selectVector.addElement(fullRange.getValues().elementAt(i));
		}
		
		return new DiscreteRange(selectVector.toArray());
	}
	
	protected int getMinDiscreteTickCount(int axis) {
		return -1;
	}
	
	public boolean setViewport(int type, double xmin, double xmax, double ymin, double ymax, double zmin, double zmax) {
		// Sets the X then the Y viewport and returns true if either call succeeded.
		boolean rc = setViewport(type, 1, xmin, xmax);
		rc |= setViewport(type, 2, ymin, ymax);
		return rc;
	}
	
	/**
	 * Two-stage entry point. Without a parent the request is stored for applyDeferredViewports.
	 * With no driving handler the request goes to the matching axis handler; viewportChanged,
	 * registered with every handler, calls back in, and with zoomingAxisHandler set the second
	 * stage turns the viewport into a continuous or discrete range and applies it, or restores the
	 * full range when the handler has no viewport.
	 */
	public boolean setViewport(int type, int dimension, double min, double max) {
		if(type != 1)
			return false;
		// Without a parent the viewport is kept until later
		if(getParent() == null) {
			if(deferredViewports == null)
				deferredViewports = new Hashtable();
			deferredViewports.put(new Integer(dimension), new double[]{min, max});
			return true;
		}
		// Route the request through the zoom handler of the matching axis
		if(zoomingAxisHandler == null) {
			if(dimension == 1)
				zoomingAxisHandler = xAxisZoomHandler;
			else if(dimension == 2)
				zoomingAxisHandler = yAxisZoomHandler;
			else if(dimension == 5)
				zoomingAxisHandler = x2AxisZoomHandler;
			else if(dimension == 6)
				zoomingAxisHandler = y2AxisZoomHandler;
			if(zoomingAxisHandler != null) {
				zoomingAxisHandler.setViewport(min, max);
			}
			zoomingAxisHandler = null;
			return true;
		}
		hasViewport = true;
		DataRange range=null, fullRange=null;
		int minDiscreteTickCount = -1;
		switch(dimension) {
		case ViewportInterface.DIMENSION_X:
			// The full range is also cached for the getXMin style accessors.
			xDataRange = (xMergedRange!=null ? xMergedRange : getAxisRange(AxisPropertyInterface.XAXIS));
			fullRange = xDataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(AxisPropertyInterface.XAXIS);
			break;
		case ViewportInterface.DIMENSION_Y:
			yDataRange = (yMergedRange!=null ? yMergedRange : getAxisRange(AxisPropertyInterface.YAXIS));
			fullRange = yDataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(AxisPropertyInterface.YAXIS);
			break;
		case ViewportInterface.DIMENSION_X2:
			x2DataRange = (x2MergedRange!=null ? x2MergedRange : getAxisRange(AxisPropertyInterface.X2AXIS));
			fullRange = x2DataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(AxisPropertyInterface.X2AXIS);
			break;
		case ViewportInterface.DIMENSION_Y2:
			y2DataRange = (y2MergedRange!=null ? y2MergedRange : getAxisRange(AxisPropertyInterface.Y2AXIS));
			fullRange = y2DataRange;
			minDiscreteTickCount = getMinDiscreteTickCount(AxisPropertyInterface.Y2AXIS);
			break;
		}
		if(fullRange instanceof ContinuousRange) {
			range = new ContinuousRange(min,max);
		}
		else if(fullRange instanceof DiscreteRange) {
			// Discrete viewports select whole categories from the padded value list.
			range = getRangeForIndicies(min, max, SILKUtilities.createPaddedRange((DiscreteRange)fullRange, minDiscreteTickCount));
		}
		switch(dimension) {
		case ViewportInterface.DIMENSION_X:
			// The axis' viewport flag decides whether getOutputRange later reports its data range
			// or its output range.
			if(xAxis != null)
				xAxis.setHasViewport(xAxisZoomHandler.hasViewport());
			if(xAxisZoomHandler.hasViewport()) {
				setInternalRange((byte)ViewportInterface.DIMENSION_X, 0, range);
			}
			else {
				setInternalRange((byte)ViewportInterface.DIMENSION_X, 0, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
			}
			break;
		case ViewportInterface.DIMENSION_Y:
			if(yAxis != null)
				yAxis.setHasViewport(yAxisZoomHandler.hasViewport());
			if(yAxisZoomHandler.hasViewport()) {
				setInternalRange((byte)ViewportInterface.DIMENSION_Y, 0, range);
			}
			else {
				setInternalRange((byte)ViewportInterface.DIMENSION_Y, 0, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
			}
			break;
		case ViewportInterface.DIMENSION_X2:
			if(x2Axis != null)
				x2Axis.setHasViewport(x2AxisZoomHandler.hasViewport());
			if(x2AxisZoomHandler.hasViewport()) {
				setInternalRange((byte)ViewportInterface.DIMENSION_X, 1, range);
			}
			else {
				setInternalRange((byte)ViewportInterface.DIMENSION_X, 1, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
			}
			break;
		case ViewportInterface.DIMENSION_Y2:
			if(y2Axis != null)
				y2Axis.setHasViewport(y2AxisZoomHandler.hasViewport());
			if(y2AxisZoomHandler.hasViewport()) {
				setInternalRange((byte)ViewportInterface.DIMENSION_Y, 1, range);
			}
			else {
				setInternalRange((byte)ViewportInterface.DIMENSION_Y, 1, fullRange);
				fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
			}
			break;
		default:
			return false;
		}
		return true;
	}
	
	protected DataRange getOutputRange(AxisComponent axis, AxisZoomPanHandler axisHandler) {
		// With a viewport the axis' data range is reported, otherwise its output range.
		if(axis == null)
			return null;
		if(axis != null && axis.isHasViewport()) {
			return axis.getDataRange();
		}
		return axis.getOutputRange();
	}
	
	protected DataRange getOutputRange(byte dimension, int index) {
		// An index other than 0 or 1, or an unknown dimension, gives null.
		DataRange rc = null;
		switch(dimension) {
			case ViewportInterface.DIMENSION_X:
				if(index == 0) {
					rc = getOutputRange(xAxis, xAxisZoomHandler);
				} else if(index == 1) {
					rc = getOutputRange(x2Axis, x2AxisZoomHandler);
				}
				break;
			case ViewportInterface.DIMENSION_Y:
				if(index == 0) {
					rc = getOutputRange(yAxis, yAxisZoomHandler);
				} else if(index == 1) {
					rc = getOutputRange(y2Axis, y2AxisZoomHandler);
				}				
		}
		return rc;
	}
	
	/**
	 * Accepts events only from this chart's own handlers: the axis stops auto calculating, the new
	 * min and max go through setViewport under the axis' dimension code, and the chart is rebuilt.
	 */
	public void viewportChanged(ViewportEvent evt) {
		Object source = evt.source;
		if(source == xAxisZoomHandler || source == yAxisZoomHandler || source == x2AxisZoomHandler || source == y2AxisZoomHandler) {
				
				if(source == xAxisZoomHandler) {
					if(xAxis != null)
						xAxis.setAutoCalculate(false);
					setViewport(1, 1, evt.xMin, evt.xMax);
				}
		
				if(source == yAxisZoomHandler) {
					if(yAxis != null)
						yAxis.setAutoCalculate(false);
					setViewport(1, 2, evt.yMin, evt.yMax);
				}
				
				if(source == x2AxisZoomHandler) {
					if(x2Axis != null)
						x2Axis.setAutoCalculate(false);
					setViewport(1, 5, evt.xMin, evt.xMax);
				}		

				if(source == y2AxisZoomHandler) {
					if(y2Axis != null)
						y2Axis.setAutoCalculate(false);
					setViewport(1, 6, evt.yMin, evt.yMax);
				}		
					
				buildAndDraw(Boolean.TRUE, null, null);
		}	
	}
	
	/**
	 * Changed text may change measured label sizes, so layout runs before the rebuild.
	 */
	public void textUpdated(DvrTextEvent evt) {
		super.textUpdated(evt);
		layoutChart();
		buildAndDraw(new Boolean(true), null, null);
	}
	
	public void boundingBoxChanged(RedrawEvent e) {
	}
	
	/**
	 * Any axis outer-margin change triggers a full relayout.
	 */
	public void outerMarginChanged(RedrawEvent e) {
		layoutChart();
	}
	
	/**
	 * Ignored while a build or layout is in progress. Event type 6 from an axis reapplies that
	 * axis' range, merged range first, and refreshes transforms; types 3, 4 and 6 revalidate and
	 * repaint, type 7 rebuilds, and every accepted event invalidates the back buffer.
	 */
	public void redraw(RedrawEvent e) {
		if(getBuildDepth()>0) {
			return;
		}
		if(e.type == 6) {			
			// The source axis decides dimension and index: Y and Y2 set dim 2, X2 and Y2 set index
			// 1, and any other source counts as X.
			byte dim = 1;
			int type = 0;
			if((yAxis!=null && e.getSource() == yAxis.getInternalAxis()) ||
			   (y2Axis!=null && e.getSource() == y2Axis.getInternalAxis()))
				dim = 2;
			if((y2Axis!=null && e.getSource() == y2Axis.getInternalAxis()) ||
			   (x2Axis!=null && e.getSource() == x2Axis.getInternalAxis()))
				type = 1;
			if(dim == 1 && type == 0)
				setInternalRange(dim, type, xMergedRange!=null ? xMergedRange : getAxisRange(AxisPropertyInterface.XAXIS));
			else if(dim == 1 && type == 1)
				setInternalRange(dim, type, x2MergedRange!=null ? x2MergedRange : getAxisRange(AxisPropertyInterface.X2AXIS));				
			else if(dim == 2 && type == 0)
				setInternalRange(dim, type, yMergedRange!=null ? yMergedRange : getAxisRange(AxisPropertyInterface.YAXIS));				
			else if(dim == 2 && type == 1)
				setInternalRange(dim, type, y2MergedRange!=null ? y2MergedRange : getAxisRange(AxisPropertyInterface.Y2AXIS));			
			setupTransforms();
		}
		invalidateBackBuffer();
		if(e.type == 4 || e.type == 6 || e.type == 3) {
			revalidate();
			repaint();
		}
		if(e.type == 7) 
			build(Boolean.TRUE);
	}
	
	/**
	 * Reacts to range changes from other components, ignoring its own: the affected axis range is
	 * re-read from role data and the change is passed on to this chart's listeners.
	 */
	public void rangeChanged(RangeChangedEvent e) {
		if(e == null || e.getSource() == this)
			return;
		int index = e.getType();
		switch(e.getDimension()) {
		case ViewportInterface.DIMENSION_X:
			if(index == 0)
				setInternalRange((byte)ViewportInterface.DIMENSION_X, 0, getAxisRange(AxisPropertyInterface.XAXIS));					
			else
				setInternalRange((byte)ViewportInterface.DIMENSION_X, 1, getAxisRange(AxisPropertyInterface.X2AXIS));					
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)1));
			break;
		case ViewportInterface.DIMENSION_Y:
			if(index == 0)
				setInternalRange((byte)ViewportInterface.DIMENSION_Y, 0, getAxisRange(AxisPropertyInterface.YAXIS));					
			else
				setInternalRange((byte)ViewportInterface.DIMENSION_Y, 1, getAxisRange(AxisPropertyInterface.Y2AXIS));					
			fireRangeChangeEvent(new RangeChangedEvent(this, (byte)0, null, (byte)2));
			break;
		}
	}

	/**
	 * When an internal axis reports a property change, it is copied to the three cached transforms
	 * that use that axis, and the viewports are reset if any copy reported true. Events raised by
	 * resetTransformTypes are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if(blockPropertyEvent)
			return;
		Object source = evt.getSource();
		boolean rc = false;
		if(xAxis!=null && xAxis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, xAxis, 0, "X", null);
			rc |= processAxisPropertyChange(evt, xAxis, 0, "X", "Y");
			rc |= processAxisPropertyChange(evt, xAxis, 0, "X", "Y2");
		}
		else if(x2Axis!=null && x2Axis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, x2Axis, 0, "X2", null);
			rc |= processAxisPropertyChange(evt, x2Axis, 0, "X2", "Y");
			rc |= processAxisPropertyChange(evt, x2Axis, 0, "X2", "Y2");
		}
		else if(yAxis!=null && yAxis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, yAxis, 1, null, "Y");
			rc |= processAxisPropertyChange(evt, yAxis, 1, "X", "Y");
			rc |= processAxisPropertyChange(evt, yAxis, 1, "X2", "Y");
		}
		else if(y2Axis!=null && y2Axis.getInternalAxis() == source) {
			rc |= processAxisPropertyChange(evt, y2Axis, 4, null, "Y2");
			rc |= processAxisPropertyChange(evt, y2Axis, 4, "X", "Y2");
			rc |= processAxisPropertyChange(evt, y2Axis, 4, "X2", "Y2");
		}
		if(rc)
			resetViewport();
	}
	
	/**
	 * Applies a transform-type change (type 1 with no extra info, type 2 with the axis' own
	 * transform info), a log base (as type 2) or a reverse flag to one transform, creating it if
	 * needed. With a valid axis and name it returns true for any property name except an unknown
	 * transform type.
	 */
	protected boolean processAxisPropertyChange(PropertyChangeEvent evt, AxisComponent axis, int whichAxis, Object whichX, Object whichY) {
		if(evt!=null && axis!=null && (whichX!=null || whichY!=null)) {
			TransformInterface t = null;
			if("AXIS_TRANSFORM_TYPE".equalsIgnoreCase(evt.getPropertyName())) {
				int axisType = ((Number)evt.getNewValue()).intValue();
				switch(axisType) {
					case 1:
						t = getTransform(whichX, whichY);
						if(t instanceof TransformObject)
							((TransformObject)t).setTransformType(whichAxis, 1, null);					
						break;
					case 2:
						t = getTransform(whichX, whichY);
						if(t instanceof TransformObject) {
							Object transInfo = axis.getInternalAxis().getTransformInfo(2);
							((TransformObject)t).setTransformType(whichAxis, 2, transInfo);					
						}
						break;
					default: 
						return false;							
				}
			}
			else if("AXIS_LOG_BASE".equalsIgnoreCase(evt.getPropertyName())) {
				t = getTransform(whichX, whichY);
				if(t instanceof TransformObject)
					((TransformObject)t).setTransformType(whichAxis, 2, evt.getNewValue());							
			}
			else if("AXIS_REVERSE".equalsIgnoreCase(evt.getPropertyName()) && evt.getNewValue() instanceof Boolean) {
				t = getTransform(whichX, whichY);
				if(t instanceof TransformObject)
					((TransformObject)t).setReverse(whichAxis, ((Boolean)evt.getNewValue()).booleanValue());							
			}
			return true;
		}
		return false;
	}
	
	/**
	 * AXIS_PAN and AXIS_ZOOM are recorded in the action table and pushed to every existing
	 * handler.
	 */
	public boolean setActionEnabled(String action, boolean enable) {
		boolean rc = super.setActionEnabled(action, enable);
		if("AXIS_PAN".equalsIgnoreCase(action)) {
			actions.put("AXIS_PAN", new Boolean(enable));
			if(xAxisZoomHandler != null)
				xAxisZoomHandler.setPanEnabled(enable);
			if(yAxisZoomHandler != null)
				yAxisZoomHandler.setPanEnabled(enable);		
			if(x2AxisZoomHandler != null)
				x2AxisZoomHandler.setPanEnabled(enable);
			if(y2AxisZoomHandler != null)
				y2AxisZoomHandler.setPanEnabled(enable);	
		}
		if("AXIS_ZOOM".equalsIgnoreCase(action)) {
			actions.put("AXIS_ZOOM", new Boolean(enable));
			if(xAxisZoomHandler != null) {
				xAxisZoomHandler.setZoomMinEnabled(enable);
				xAxisZoomHandler.setZoomMaxEnabled(enable);
			}
			if(yAxisZoomHandler != null) {
				yAxisZoomHandler.setZoomMinEnabled(enable);
				yAxisZoomHandler.setZoomMaxEnabled(enable);
			}		
			if(x2AxisZoomHandler != null) {
				x2AxisZoomHandler.setZoomMinEnabled(enable);
				x2AxisZoomHandler.setZoomMaxEnabled(enable);
			}
			if(y2AxisZoomHandler != null) {
				y2AxisZoomHandler.setZoomMinEnabled(enable);
				y2AxisZoomHandler.setZoomMaxEnabled(enable);
			}	
		}
		return rc;
	}
	
	public boolean hasViewport() {
		return hasViewport;
	}
}
