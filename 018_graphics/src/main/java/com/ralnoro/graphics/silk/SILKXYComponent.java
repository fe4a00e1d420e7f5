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

public abstract class SILKXYComponent extends SILKComponent implements MarginListener, CellItemInterface, DataRangeInterface, ViewportInterface, ViewportListenerInterface, RedrawListener, RangeChangeListener {
    
    private AxisComponent xAxis = null;
    private AxisComponent yAxis = null;
    private AxisComponent x2Axis = null;
    private AxisComponent y2Axis = null;
    
    private AxisZoomPanHandler zoomingAxisHandler = null;  // Current zooming/panning
    private AxisZoomPanHandler mouseOverHandler = null;  // Mouse over.
    
    protected AxisZoomPanHandler xAxisZoomHandler = null;    // x-Axis zoom/pan handler
    protected AxisZoomPanHandler yAxisZoomHandler = null;    // y-Axis zoom/pan handler
    protected AxisZoomPanHandler x2AxisZoomHandler = null;    // x2-Axis zoom/pan handler
    protected AxisZoomPanHandler y2AxisZoomHandler = null;    // y2-Axis zoom/pan handler
    private AxisInterface externalXAxis = null;
    private AxisInterface externalYAxis = null;
    private AxisInterface externalX2Axis = null;
    private AxisInterface externalY2Axis = null;
    private boolean allAxesVisible = true;
    
    protected boolean shouldAutocalculateXAxis = true;
    
    protected boolean shouldAutocalculateYAxis = true;
    
    private boolean zoomPanHandlersEnabled = true;
    protected Rectangle dataRegion = new Rectangle();
    protected Rectangle clipRect = null;
    
    protected GraphBackground wall = new GraphBackground();
    
    protected boolean xAxisLayout = false;
    protected boolean yAxisLayout = false;
    protected boolean x2AxisLayout = false;
    protected boolean y2AxisLayout = false;
    
    protected boolean hasXAxis = false;
    protected boolean hasYAxis = false;
    protected boolean hasX2Axis = false;
    protected boolean hasY2Axis = false;
    
    RubberbandRectangle rubberbandRect = null;
    
    Rectangle brush = null;
    
    /**
     * The custom cursors below are shared by all instances and created by the first constructed
     * instance. In a headless environment they are never created and stay null.
     */
    protected static Cursor normalCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    protected static Cursor moveCursorOpen = null;
    protected static Cursor moveCursorClose = null;
    protected static Cursor zoomCursor = null;
    protected static Cursor viewportCursor = null;
    
    protected Cursor cursor = normalCursor;
    protected boolean mouseDown = false;
    protected boolean mouseDownInChart = false;
    protected boolean mouseDownOverWarningIcon = false;
    protected boolean mouseDownOverSelectIcon = false;
    protected boolean mouseDownOverZoomIcon = false;
    protected boolean mouseDownOverPanIcon = false;
    protected boolean mouseDownOverBrushIcon = false;
    private Point lastMouseLoc = null;
    private boolean isCreatingBrush = false;
    private boolean isDraggingBrush = false;
    
    protected Insets prefOuterMargin = null;
    protected Insets prefInnerMargin = null;
    protected Insets innerMargin = null;
    protected Insets outerMargin = null;
    
    private Vector marginChangeListeners = new Vector();
    
    /** This class implements DataRangeInterface to return the primary
     * data range.
     **/
    class PrimaryDataRange implements DataRangeInterface {
        public void addRangeChangeListener(RangeChangeListener l) {
        }
        
        public void removeRangeChangeListener(RangeChangeListener l) {
        }
        
        /**
         * Dimension 1 maps to axis code 0 and dimension 2 to code 1. Any other dimension, or an
         * axis not yet created, gives null.
         */
        public DataRange getDataRange(byte dimension) {
            DataRange rc = null;
            switch(dimension) {
                case 1:
                    if (xAxis != null) {
                        rc = getAxisRange(0);
                    }
                    break;
                    
                case 2:
                    if (yAxis != null) {
                        rc = getAxisRange(1);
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
        public void addRangeChangeListener(RangeChangeListener l) {
        }
        
        public void removeRangeChangeListener(RangeChangeListener l) {
        }
        
        /**
         * As for the primary range, but dimension 1 maps to axis code 3 and dimension 2 to code 4.
         */
        public DataRange getDataRange(byte dimension) {
            DataRange rc = null;
            switch(dimension) {
                case 1:
                    if (x2Axis != null) {
                        rc = getAxisRange(3);
                    }
                    break;
                    
                case 2:
                    if (y2Axis != null) {
                        rc = getAxisRange(4);
                    }
                    break;
            }
            return rc;
        }
    }
    
    private PrimaryDataRange primaryDataRange = new PrimaryDataRange();
    private SecondaryDataRange secondaryDataRange = new SecondaryDataRange();
    
    public String X_AXIS_DISPLAY_NAME = null;
    public String Y_AXIS_DISPLAY_NAME = null;
    public String X2_AXIS_DISPLAY_NAME = null;
    public String Y2_AXIS_DISPLAY_NAME = null;
    
    private Hashtable transforms = new Hashtable();
    protected boolean computeMargins = true;
    protected boolean hasViewport = false;
    
    
    /**
     * Maps an Integer viewport code to a double[] {min, max} until applyDeferredViewports consumes
     * it.
     */
    protected Hashtable deferredViewports = null;
    
    protected DataRange xDataRange = null;
    protected DataRange yDataRange = null;
    protected DataRange x2DataRange = null;
    protected DataRange y2DataRange = null;
    
    //Margin Events
    protected boolean propogateMarginEvents = true;
    private boolean ignoreMarginEvents = false;
    protected boolean inMarginChanged = false;
    protected boolean blockMarginEvents = false;
    
    // in zoom state
    protected boolean inViewport = false;
    
    // In pan state
    protected boolean isPanning = false;
    
    // Used to lock margin size requested by user.
    private boolean outerMarginSet = false;
    
    private boolean innerMarginSet = false;
    
    private int rangeSliderThumbSize = 12;
    
    protected Vector rangeChangeListeners = null;
    protected ViewportWarningIcon warningIcon = null;
    protected boolean blockPropertyEvent = false;
    protected int currentAxis = 0;
    static Stroke zoomHandlerReflineStroke = null;
    protected int equated = 0;
    protected boolean inLayoutChart = false;
    protected boolean blockLayoutEquated = false;
    protected int equatedPrimaryAxis = 0;
    protected ToolPallet pallet;
    
    public SILKXYComponent() {
        // Property 27 is marked as user-settable for XY components.
        userSetProperties.appendProperties(new int[] {
            27,
        });
        
        rubberbandRect = new RubberbandRectangle(this);
        rubberbandRect.setDrawRect(false);
        
        // Cursor images need a display, so loading is skipped when headless.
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
        
        X_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.X.DisplayName.txt", "Horizonal");
        Y_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.Y.DisplayName.txt", "Vertical");
        X2_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.X2.DisplayName.txt", "Horizonal 2");
        Y2_AXIS_DISPLAY_NAME =  ResourceLoader.getResourceString(rb, "SILKXYComponent.Y2.DisplayName.txt", "Vertical 2");
        
        innerMargin = new Insets(0,0,0,0);
        outerMargin= new Insets(0,0,0,0);
        prefInnerMargin = new Insets(0,0,0,0);
        prefOuterMargin = new Insets(0,0,0,0);
        
        // Support for zoom/pan warning icon.
        warningIcon = new ViewportWarningIcon(this);
        // The tool pallet starts hidden and is added as a child, so it receives this component's
        // events and bounds.
        pallet = new ToolPallet(true,true,true,true, -1000089, -1000086);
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
            public void keyPressed(KeyEvent e) {
                // Shift shows the move cursor only in action modes 1 and 6. The cursor is closed
                // while the mouse is pressed in the chart and open otherwise. Releasing shift
                // restores the normal cursor.
                if ((e.getKeyCode() == KeyEvent.VK_SHIFT) && (actionMode == 1 || actionMode == 6)) {
                    if (mouseDownInChart) {
                        SILKXYComponent.this.setCursor(cursor = moveCursorClose);
                    } else {
                        SILKXYComponent.this.setCursor(cursor = moveCursorOpen);
                    }
                }
            }
            public void keyReleased(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_SHIFT) && (actionMode == 1 || actionMode == 6)) {
                    SILKXYComponent.this.setCursor(cursor = normalCursor);
                }
            }
        }
        );
    }
    
    /**
     * Valid codes are 0 (X), 1 (Y), 3 (X2) and 4 (Y2); any other value does nothing. The handler
     * fields are left as they are. Only the X case removes a range slider from this container.
     */
    protected void removeAxis(int which) {
        switch(which) {
            case 0:
                if (xAxis != null && ((Axes)xAxis.getInternalAxis()).getRangeSlider() != null) {
                    remove(((Axes)xAxis.getInternalAxis()).getRangeSlider());
                }
                xAxis = null;
                hasXAxis = false;
                xAxisLayout = false;
                if (propertiesDialog != null) {
                    // The "Axis" node may be absent, so the child is removed only when the dialog
                    // and node exist.
                    GraphPropertiesDialog.PropertiesTreeNode node = propertiesDialog.getRootNode("Axis", false);
                    if (node != null) {
                        node.removeChild("X");
                    }
                }
                break;
                
            case 1:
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
                
            case 3:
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
                
            case 4:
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
     * Returns the axis for a role, creating it and its zoom/pan handler on first request. The same
     * instance is returned afterwards. Null or an unrecognised role gives null. Names match
     * case-insensitively, so "x2" also yields the X2 axis.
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
                // Only the X axis is given a minimum viewport range, 0.001. The other handlers
                // keep their own default.
                xAxisZoomHandler.setMinimumViewportRange(0.001);
                xAxis.setZoomPanHandler(xAxisZoomHandler);
                warningIcon.addZoomPanHandler(xAxisZoomHandler);
                // Each handler reports viewport changes back to this component and is also
                // registered with the warning icon. Both are needed for zooming and panning on
                // that axis.
                xAxisZoomHandler.addViewportListener(this);
                xAxis.setStyle(style);
                xAxisZoomHandler.setStyle(style);
                xAxis.setSolidBackground(null);
                xAxis.enableMarginPrefCalc();
                xAxis.addMarginListener(this);
                
                // Axes created while all axes are hidden start hidden too.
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
                // Secondary axes draw no grid lines and are marked non-primary, so only X and Y
                // draw the grid.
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
     * Returns early when the size is unchanged, so repeated resizes to the same size skip layout
     * and fire no margin events. The margins are copied first so they can be compared after
     * layout, because layoutChart may recompute them in place.
     */
    protected void doResize(int compWidthIn, int compHeightIn) {
        if (compHeightIn == compHeight && compWidthIn == compWidth) {
            return;
        }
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
        
        // With equated axes, the primary axis viewport is saved before resetViewport clears it. It
        // is put back after layoutChart has settled the new scale. NaN in both bounds means there
        // is nothing to restore.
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
            
            // Margin events are blocked while every axis range is reset, so listeners see only the
            // final change. This flag must be cleared again after the last setInternalRange.
            blockMarginEvents = true;
            resetViewport();
            setInternalRange((byte) 1, 0, getAxisRange(0));
            setInternalRange((byte) 2, 0, getAxisRange(1));
            setInternalRange((byte) 1, 1, (getAxisRange(3)));
            setInternalRange((byte) 2, 1, (getAxisRange(4)));
            blockMarginEvents = false;
        }
        
        layoutChart();
        
        if (!Double.isNaN(primaryViewportMin) && !Double.isNaN(primaryViewportMax)) {
            // zoomingAxisHandler names the primary handler only while its viewport is being
            // restored, and is cleared straight after.
            zoomingAxisHandler = primaryHandler;
            primaryHandler.setViewport(primaryViewportMin, primaryViewportMax);
            zoomingAxisHandler = null;
        }        
        
        // An event is fired only if a margin side moved. Each flag tells listeners which of the
        // two margins changed, since Insets.equals compares all four sides.
        if (im.bottom != innerMargin.bottom || im.top !=  innerMargin.top || im.right != innerMargin.right || im.left != innerMargin.left ||
                om.bottom != outerMargin.bottom || om.top !=  outerMargin.top || om.right != outerMargin.right || om.left != outerMargin.left ) {
            boolean innerChanged = !im.equals(innerMargin);
            boolean outerChanged = !om.equals(outerMargin);
            MarginChangeEvent e2 = new MarginChangeEvent(this);
            e2.setInnerChanged(innerChanged);
            e2.setOuterChanged(outerChanged);
            fireMarginChanged(e2);
        }
        
        // The pallet is positioned relative to the component, so it is moved only when shown.
        if (pallet.isVisible()) {
            pallet.updateXYPosition(this);
        }
    }
    
    /**
     * The pallet is hidden so it does not appear in the printed output. It is then restored to its
     * prior visibility and the chart is rebuilt for screen display.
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
     * Viewports stored before the transforms existed are applied here once setupTransforms has
     * run. Keys 1, 5, 2 and 6 are applied in that order, each as {min, max}. Each entry is removed
     * once applied, so a second call does nothing for it. A null table means none are pending.
     */
    protected void applyDeferredViewports() {
        if (deferredViewports != null) {
            setupTransforms();
            double[] minmax = null;
            if ((minmax = (double[])deferredViewports.get(new Integer(1))) != null) {
                setViewport(1, 1, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(1));
            }
            if ((minmax = (double[])deferredViewports.get(new Integer(5))) != null) {
                setViewport(1, 5, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(5));
            }
            if ((minmax = (double[])deferredViewports.get(new Integer(2))) != null) {
                setViewport(1, 2, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(2));
            }
            if ((minmax = (double[])deferredViewports.get(new Integer(6))) != null) {
                setViewport(1, 6, minmax[0], minmax[1]);
                deferredViewports.remove(new Integer(6));
            }
        }
    }

protected void paintComponent(Graphics g) {
        // The brush is drawn after the component has painted so it appears on top.
        super.paintComponent(g);
        this.drawBrush(g);
    }
}
