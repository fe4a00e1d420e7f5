package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.BrushListener;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LayerInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 *
 * The Brush class provides user interaction for editing and selecting chart elements.
 *
 **/

public class Brush implements MouseListener, MouseMotionListener, DataFilterListenerInterface {
    /** MOUSE_DOWN indicates the mouse-button-down phase of the user activity with the mouse on the chart. */
    public static final int MOUSE_DOWN = 1;
    /** MOUSE_UP indicates the mouse-button-release phase of the user activity with the mouse on the chart. */
    public static final int MOUSE_UP = 2;
    /** MOUSE_DRAG indicates the mouse-button-press-and-drag phase of the user activity with the mouse on the chart. */
    public static final int MOUSE_DRAG = 3;

    private Component component = null;
    private boolean componentIs3D = false;
    private LayerInterface layerInterface = null;

    protected Polygon polygon = null;
    protected Color polygonFillColor = null;

    /**
     * Raw press point, not clamped to the chart area; drag and release measure the rectangle from
     * it.
     */
    protected int mouseDownX = 0;
    protected int mouseDownY = 0;
    protected boolean chartAction = false;
    protected Rectangle brushRect = null;
    protected boolean brushMove = false;
    protected boolean brushCreate = false;
    protected boolean brushActive = false;

    /**
     * Starts in mode 1, the rectangle brush handled by brush().
     */
    protected int actionMode = BaseComponentInterface.MODE_BRUSH;
    /**
     * Last pointer position while moving an existing brush rectangle; each drag moves the
     * rectangle by the change from this point.
     */
    protected int brushDragX = 0;
    protected int brushDragY = 0;
    /**
     * True while this Brush itself changes the selection, so dataFilterChanged does not clear the
     * brush during its own update.
     */
    protected boolean mySelectionEvent = false;

    /**
     * Smallest pick region side in pixels; thinner brush rectangles are widened to this before
     * selecting.
     */
    private static final int MIN_BRUSH_SIZE = 4;

    private Vector filters = new Vector();

    /// The coordinates area for the entire Chart.
    private Rectangle chartArea = null;
    private EventListenerList listeners = null;

    private boolean defaultListenerEnabled = true;

    /**
     * When true, pick regions are shifted by the chart area's top-left corner before being passed
     * to the layer.
     */
    protected boolean selectInChartSpace = true;

    protected boolean selectOnDrilldown = true;

    /**
     ** Construct this Brush and attach listeners to the given component.
     ** @param c the component whose mouse events are to be traced.
     **/
    public Brush(Component c) {
        // The component must not be null. This Brush listens to its mouse and motion events, and a
        // component that is a LayerInterface becomes the default selection target.
        super();
        component = c;
        component.addMouseListener(this);
        component.addMouseMotionListener(this);
        if(component instanceof LayerInterface)
            layerInterface = (LayerInterface)component;
    }

    /**
     Set whether the component is 3D rotatable. If so, Shift and Ctrl modified mouse actions are not used for selection operations.
     */
    public void setComponentIs3D(boolean b) {
        componentIs3D = b;
    }

    /****
     * Connect to the given element
     * @param the element with which to connect. It must be an Element as BrushListener and the LayerInterface.
     */
    public void connectToElement(BaseElement element) {
        // The element doubles as the selection target. Its filter is added only once and reports
        // changes through dataFilterChanged.
        addFilter(element.getFilter());
        addBrushListener(element.getBrushListener());
        setLayerInterface(element);
    }

    /**
     * Fill the selection polygon if one is in progress; otherwise outline the brush rectangle when it is large enough.
     *
     **/
    public void draw(Graphics g) {
        // In mode 14 a polygon in progress is drawn instead of the rectangle. A rectangle under 3
        // pixels on either side, including one cleared by invalidateBrush, is not drawn.
        if(actionMode == BaseComponentInterface.MODE_SELECT_REGION && polygon != null && polygon.npoints > 0) {
            g.setColor(polygonFillColor);
            g.fillPolygon(polygon);
            return;
        }
        if(brushRect == null || brushRect.width < 3 || brushRect.height < 3)
            return;

        g.setColor(Color.black);
        g.drawRect(brushRect.x, brushRect.y, brushRect.width, brushRect.height);
    }

    /**
     * Obtains the rectangular brush area used in brush mode.
     */
    public Rectangle getBrushRect() {
        // Returns a copy, so callers cannot move the live brush rectangle.
        return (brushRect == null) ? null : new Rectangle(brushRect);
    }

    /**
     * Dispose this brush and its child objects.
     */
    public void dispose() {
        // After this, filters is null, so addFilter, removeFilter, getFilters and any selecting
        // must not be used again.
        invalidateBrush();

        if(filters != null) {
            for(int i=0; i<filters.size(); i++) {
                ((DataFilterReadInterface)filters.elementAt(i)).removeDataFilterListener(this);
            }

            filters.removeAllElements();
            filters = null;
        }

        brushRect = null;
    }

    /**
     ** Set the coordinates of the chart area in screen coordinates.
     ** @param rect chart area
     */
    public void setChartArea(Rectangle rect) {
        // Stores a copy; rect must not be null.
        chartArea = new Rectangle(rect);
    }

    /**
     * Obtain the rectangular coordinates of the chart area in screen coordinates.
     *
     */
    public Rectangle getChartArea() {
        return chartArea;
    }

    protected boolean isWithinChartArea(Rectangle region) {
        // With no chart area every region and point counts as inside, which also keeps
        // boundToChartArea from reading a null chartArea.
        if(chartArea == null) {
            return true;
        }

        if(region == null)
            return false;

        // The whole region must lie inside, not just overlap.
        return chartArea.contains(region);
    }

    protected boolean isWithinChartArea(int x, int y) {
        if(chartArea == null) {
            return true;
        }

        return chartArea.contains(x, y);
    }

    /**
     ** Bound the given screen coordinate to the chart edge.
     ** @param x the x coordinate
     ** @param y the y coordinate
     **
     ** @return a two-element array with the bounded x and y coordinates.
     */
    public int[] boundToChartArea(int x, int y) {
        int[] point = new int[2];

        // Clamps each axis to the inclusive edges: with an area at (10, 20) sized 100 by 50, the
        // point (200, 5) becomes (110, 20). The right and bottom edges count as bounds here
        // although Rectangle.contains excludes them.
        if(!isWithinChartArea(x, y)) {
            if(x < chartArea.x) {
                x = chartArea.x;
            } else if(x > chartArea.x + chartArea.width) {
                x = chartArea.x + chartArea.width;
            }
            if(y < chartArea.y) {
                y = chartArea.y;
            } else if(y > chartArea.y + chartArea.height) {
                y = chartArea.y + chartArea.height;
            }
        }

        point[0] = x;
        point[1] = y;

        return point;
    }

    /**
     ** Obtains the current action mode. Default is brush mode (1).
     **/
    public int getActionMode() {
        return actionMode;
    }

    /**
     ** Sets the action mode. Modes 10 to 12 reset the action mode to 0; unknown modes are rejected.
     ** @param mode the action mode code
     ** @return true if the mode was accepted
     **/
    public boolean setActionMode(int mode) {
        // Codes 10 to 12 are accepted but stored as 0; any other unlisted code returns false and
        // keeps the current mode.
        boolean rc = false;
        switch (mode) {
            case BaseComponentInterface.MODE_NONE:
            case BaseComponentInterface.MODE_BRUSH:
            case BaseComponentInterface.MODE_VIEWPORT:
            case BaseComponentInterface.MODE_ZOOM:
            case BaseComponentInterface.MODE_PAN:
            case BaseComponentInterface.MODE_SELECT:
            case BaseComponentInterface.MODE_DRILLDOWN:
            case BaseComponentInterface.MODE_ANNOTATE:
            case BaseComponentInterface.MODE_SELECT_REGION:
                actionMode = mode;
                rc = true;
                break;
            case BaseComponentInterface.MODE_GEOMETRIC_ZOOM:
            case BaseComponentInterface.MODE_GEOMETRIC_PAN:
            case BaseComponentInterface.MODE_GEOMETRIC_ROTATE:
                actionMode = BaseComponentInterface.MODE_NONE;
                rc = true;
                break;
        }

        return rc;
    }

    /**
     * Request immediate invalidation of brush, including any drawing and semantics.
     *
     */
    public void invalidateBrush() {
        // The rectangle is zeroed in place rather than dropped. Setting brushActive false makes
        // drags and releases ignored until the next press inside the chart area.
        brushActive = false;
        if(brushRect != null) {
            brushRect.x = 0;
            brushRect.y = 0;
            brushRect.height = 0;
            brushRect.width = 0;
        }
        if(polygon != null) {
            polygon.invalidate();
            polygon.reset();
        }
    }

    /**
     ** Select data within the brush rect.
     ** @param mouseAction mouse action
     ** @param e mouse event
     **/
    protected void select(int mouseAction, MouseEvent e) {
        if(e == null)
            return;

        if(brushRect == null) {
            brushRect = new Rectangle();
        }

        // Modifier bit 2 is the Ctrl mask and bit 1 the Shift mask of InputEvent. With Ctrl in
        // mode 6 the existing selection is kept and added to.
        boolean isInExtendedSelelectionMode = (actionMode == BaseComponentInterface.MODE_SELECT) && ((e.getModifiers() & InputEvent.CTRL_MASK) != 0);

        // For 3D rotatable components, modified mouse actions are meant for 3D rotation, and Brush doesn't intercept them.
        if(componentIs3D && (isInExtendedSelelectionMode || (e.getModifiers() & InputEvent.SHIFT_MASK) != 0)) {
            // Returns before any rectangle update, so the 3D component gets the gesture untouched.
            return;
        }

        int x = e.getX();
        int y = e.getY();

        int[] point = this.boundToChartArea(x, y);
        if(point != null && point.length == 2) {
            x = point[0];
            y = point[1];
        }

        boolean exclusiveSelect = false;
        if(component instanceof BaseComponentInterface) {
            exclusiveSelect = ((BaseComponentInterface)component).isActionEnabled("EXCLUSIVE_SELECT");
        }

        switch (mouseAction) {
            case MOUSE_DOWN:
                brushRect.x = mouseDownX;
                brushRect.y = mouseDownY;
                brushRect.width = 0;
                brushRect.height = 0;
                break;
            case MOUSE_DRAG:
            case MOUSE_UP:
                // With exclusive selection the rectangle is not tracked during a drag, only set on
                // release.
                if(!exclusiveSelect || mouseAction == MOUSE_UP) {
                    // Mode 8 collapses the rectangle to zero size. With selectOnDrilldown off it
                    // returns before selecting or clearing the brush.
                    if(actionMode == BaseComponentInterface.MODE_DRILLDOWN) {
                        brushRect.width = 0;
                        brushRect.height = 0;

                        if(!selectOnDrilldown) {
                            return;
                        }
                    } else {
                        brushRect.width = Math.abs(mouseDownX - x);
                        brushRect.x = Math.min(mouseDownX, x);
                        brushRect.height = Math.abs(mouseDownY - y);
                        brushRect.y = Math.min(mouseDownY, y);
                    }
                }
                if(mouseAction == MOUSE_UP) {
                    // Set around the unselect and select calls, which fire filter events back into
                    // dataFilterChanged, and cleared before invalidateBrush.
                    mySelectionEvent = true;
                    {
                        // A copy is padded so a click still picks something: a zero-width
                        // rectangle at x 50 becomes x 48, width 4.
                        Rectangle pickRegion = new Rectangle(brushRect);
                        if(pickRegion.width < MIN_BRUSH_SIZE) {
                            pickRegion.x -= MIN_BRUSH_SIZE / 2;
                            pickRegion.width = MIN_BRUSH_SIZE;
                        }

                        if(pickRegion.height < MIN_BRUSH_SIZE) {
                            pickRegion.y -= MIN_BRUSH_SIZE / 2;
                            pickRegion.height = MIN_BRUSH_SIZE;
                        }

                        // Shifts into chart coordinates: with the chart area at (10, 20), a region
                        // at (48, 60) becomes (38, 40).
                        if(chartArea != null && selectInChartSpace) {
                            pickRegion.translate(-chartArea.x, -chartArea.y);
                        }

                        if(exclusiveSelect) {
                            if(layerInterface != null) {
                                // Exclusive selection clears existing selections only when a
                                // target layer exists.
                                unselectAll();
                                if(layerInterface != null && layerInterface.isSelectable()) {
                                    layerInterface.selectInLayer(true, pickRegion, e);
                                }
                            }
                        } else {
                            if(!isInExtendedSelelectionMode)
                                unselectAll();

                            if(layerInterface != null && layerInterface.isSelectable()) {
                                layerInterface.selectInLayer(true, pickRegion, e);
                            }
                        }
                    }
                    mySelectionEvent = false;
                    invalidateBrush();
                }
                break;
        }
    }

    public void setPolygonFillColor(Color c) {
        // Keeps the RGB of c and fixes alpha at 0.4, so any alpha in c is dropped; pure red
        // becomes (1.0, 0, 0, 0.4). c must not be null.
        polygonFillColor = new Color(((float)c.getRed())/255, ((float)c.getGreen())/255, ((float)c.getBlue())/255, 0.4f);
    }

    protected void selectRegion(int mouseAction, MouseEvent e) {
        if(e == null)
            return;

        if(polygon == null) {
            // 1200 is only the starting capacity, since Polygon.addPoint grows the arrays when
            // they fill. The default fill is light blue at alpha 0.5 unless setPolygonFillColor
            // was called.
            polygon = new Polygon(new int[1200], new int[1200], 0);
            if(polygonFillColor == null)
                polygonFillColor = new Color(0.8f, 0.8f, 1.0f, 0.5f);
        }

        // Here Ctrl means extended selection in any mode, keeping the existing selection.
        boolean isInExtendedSelelectionMode = (e.getModifiers() & InputEvent.CTRL_MASK) != 0;

        // For 3D rotatable components, modified mouse actions are meant for 3D rotation, and Brush doesn't intercept them.
        if(componentIs3D && (isInExtendedSelelectionMode || (e.getModifiers() & InputEvent.SHIFT_MASK) != 0)) {
            return;
        }

        int x = e.getX();
        int y = e.getY();

        int[] point = this.boundToChartArea(x, y);
        if(point != null && point.length == 2) {
            x = point[0];
            y = point[1];
        }

        switch (mouseAction) {
            case MOUSE_DOWN:
                // Reset the polygon:
                polygon.invalidate();
                polygon.reset();

                // Add the point just pressed:
                polygon.addPoint(x, y);
                break;

            case MOUSE_DRAG:
                // Add the point just dragged:
                polygon.addPoint(x, y);
                break;

            case MOUSE_UP:
                // Close off the polygon from where the drag began:
                polygon.addPoint(polygon.xpoints[0], polygon.ypoints[0]);
                mySelectionEvent = true;

                if(!isInExtendedSelelectionMode)
                    unselectAll();

                if(layerInterface != null && layerInterface.isSelectable()) {
                    // Only the first npoints entries count, so unused capacity in the arrays is
                    // excluded.
                    layerInterface.selectInLayer(true, new Polygon(polygon.xpoints, polygon.ypoints, polygon.npoints), e);
                }

                mySelectionEvent = false;
                invalidateBrush();
                break;
        }
    }

    /**
     ** Tracks the viewport rectangle while the mouse is dragged, and clears it on release.
     ** @param mouseAction mouse action
     ** @param e mouse event
     **/
    protected void drawViewport(int mouseAction, MouseEvent e) {
        if(e == null)
            return;

        if(brushRect == null) {
            brushRect = new Rectangle();
        }

        int x = e.getX();
        int y = e.getY();

        int[] point = this.boundToChartArea(x, y);
        if(point != null && point.length == 2) {
            x = point[0];
            y = point[1];
        }

        switch (mouseAction) {
            case MOUSE_DOWN:
                brushRect.x = mouseDownX;
                brushRect.y = mouseDownY;
                brushRect.width = 0;
                brushRect.height = 0;
                break;
            case MOUSE_DRAG:
            case MOUSE_UP:
                // Viewport mode only tracks the rectangle for drawing and selects nothing; release
                // clears it.
                brushRect.width = Math.abs(mouseDownX - x);
                brushRect.x = Math.min(mouseDownX, x);
                brushRect.height = Math.abs(mouseDownY - y);
                brushRect.y = Math.min(mouseDownY, y);
                if(mouseAction == MOUSE_UP) {
                    invalidateBrush();
                }
                break;
        }
    }

    /**
     ** The built-in brush support, which lets users draw or move a brush rectangle and selects the data under it.
     ** @param mouseAction mouse action
     ** @param e mouse event
     **/
    protected void brush(int mouseAction, MouseEvent e) {
        if(e == null)
            return;

        if(brushRect == null) {
            brushRect = new Rectangle();
        }

        int x = e.getX();
        int y = e.getY();

        int[] point = null;
        switch (mouseAction) {
            case MOUSE_DOWN:
                point = this.boundToChartArea(x, y);
                if(point != null && point.length == 2) {
                    x = point[0];
                    y = point[1];
                }

                // A press inside the current rectangle starts moving it; anywhere else starts a
                // new rectangle at the clamped press point.
                if(brushRect.contains(x, y)) {
                    brushDragX = x;
                    brushDragY = y;
                    brushMove = true;
                    break;
                }
                brushMove = false;
                brushCreate = true;
                brushRect.x = x;
                brushRect.y = y;
                brushRect.width = 0;
                brushRect.height = 0;
                break;

            case MOUSE_DRAG:
            case MOUSE_UP:
                if(brushMove) {
                    int dx = x - brushDragX;
                    int dy = y - brushDragY;
                    brushRect.x += dx;
                    brushRect.y += dy;

                    // Clamp the top-left corner first, then shift back so the bottom-right corner
                    // also lies inside. In an area at (0, 0) sized 100 by 100, a 20 by 20
                    // rectangle at (90, 10) ends at (80, 10). If the rectangle is larger than the
                    // area, the second shift wins.
                    point = this.boundToChartArea(brushRect.x, brushRect.y);
                    if(point != null && point.length == 2) {
                        brushRect.x = point[0];
                        brushRect.y = point[1];
                    }

                    point = this.boundToChartArea(brushRect.x + brushRect.width, brushRect.y + brushRect.height);
                    if(point != null && point.length == 2) {
                        brushRect.x += point[0] - (brushRect.x + brushRect.width);
                        brushRect.y += point[1] - (brushRect.y + brushRect.height);
                    }

                    // Stored unclamped, so the next delta follows the pointer even when the
                    // rectangle was stopped at an edge.
                    brushDragX = x;
                    brushDragY = y;
                    if(mouseAction == MOUSE_UP) {
                        brushMove = false;
                    }
                } else if(brushCreate) {
                    point = this.boundToChartArea(x, y);
                    if(point != null && point.length == 2) {
                        x = point[0];
                        y = point[1];
                    }

                    brushRect.width = Math.abs(mouseDownX - x);
                    brushRect.x = Math.min(mouseDownX, x);
                    brushRect.height = Math.abs(mouseDownY - y);
                    brushRect.y = Math.min(mouseDownY, y);
                }

                // Moving reselects on every drag, while a new rectangle selects only on release.
                // Each pass first clears all filter selections.
                if(mouseAction == MOUSE_UP || (mouseAction == MOUSE_DRAG && brushMove)) {
                    brushCreate = false;
                    mySelectionEvent = true;
                    {
                        unselectAll();
                        Rectangle pickRegion = new Rectangle(brushRect);
                        if(chartArea != null && selectInChartSpace) {
                            pickRegion.translate(-chartArea.x, -chartArea.y);
                        }

                        if(pickRegion.width < MIN_BRUSH_SIZE) {
                            pickRegion.x -= MIN_BRUSH_SIZE / 2;
                            pickRegion.width = MIN_BRUSH_SIZE;
                        }

                        if(pickRegion.height < MIN_BRUSH_SIZE) {
                            pickRegion.y -= MIN_BRUSH_SIZE / 2;
                            pickRegion.height = MIN_BRUSH_SIZE;
                        }

                        if(layerInterface != null && layerInterface.isSelectable()) {
                            // No mouse event is passed for brush selections, unlike select and
                            // selectRegion.
                            layerInterface.selectInLayer(true, pickRegion, null);
                        }
                    }
                    mySelectionEvent = false;
                }
                break;
        }
    }

    /**
     ** Fire an event to all the registered BrushListeners.
     ** @param mouseAction mouse action
     ** @param e mouse event
     **/
    private void fireBrushEvent(int mouseAction, MouseEvent e) {
        if(listeners == null) {
            return;
        }

        // Listeners are notified only in modes 1, 2 and 6, before the default handling; other
        // modes reach only the built-in handlers.
        EventListener[] list = listeners.getListeners(BrushListener.class);
        for(int i = 0; i < list.length; i++) {
            switch (actionMode) {
                case BaseComponentInterface.MODE_BRUSH:
                    ((BrushListener)list[i]).brush(this, mouseAction, e);
                    break;
                case BaseComponentInterface.MODE_VIEWPORT:
                    ((BrushListener)list[i]).drawViewport(this, mouseAction, e);
                    break;
                case BaseComponentInterface.MODE_SELECT:
                    ((BrushListener)list[i]).select(this, mouseAction, e);
                    break;
            }
        }
    }

    /**
     * Respond to a click of the mouse to a Selectable mark on a chart, in polygon selection mode.
     * @param e the mouse event that triggered the selection
     */
    public void mouseClicked(MouseEvent e) {
        // A click without dragging in mode 14 builds a tiny triangle from the press point, an
        // offset point and the closing point, so a plain click still yields a closed polygon.
        if(actionMode != BaseComponentInterface.MODE_SELECT_REGION) {
            return;
        }

        if(e.isPopupTrigger())
            return;

        if(e.getButton() != MouseEvent.BUTTON1)
            return;

        mouseDownX = e.getX();
        mouseDownY = e.getY();

        boolean isInChartArea = this.isWithinChartArea(mouseDownX, mouseDownY);
        if(isInChartArea) {
            brushActive = true;

            selectRegion(MOUSE_DOWN, e);

            // Simulate minimal dragging to force a redraw, and follow with a mouse click to actually select:
            polygon.addPoint(e.getX() + 1, e.getY() + 1);
            selectRegion(MOUSE_UP, e);
        }
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     ** Respond to a mouse button press.
     ** In polygon selection mode the beginning of the polygon is defined, and subsequent
     ** mouse drags are used to build the polygon that marks up the data of interest.
     **/
    public void mousePressed(MouseEvent e) {
        // Popup triggers are checked on both press and release because platforms report them on
        // either one. Only the left button starts an action.
        if(e.isPopupTrigger())
            return;

        if(e.getButton() != MouseEvent.BUTTON1)
            return;

        mouseDownX = e.getX();
        mouseDownY = e.getY();
        boolean isInChartArea = this.isWithinChartArea(mouseDownX, mouseDownY);

        // A press outside the chart area cancels the current brush and leaves brushActive false,
        // so the following drag and release are ignored.
        if(isInChartArea) {
            brushActive = true;
            chartAction = true;

            fireBrushEvent(MOUSE_DOWN, e);
            if(defaultListenerEnabled) {
                switch (actionMode) {
                    case BaseComponentInterface.MODE_BRUSH:
                        brush(MOUSE_DOWN, e);
                        break;
                    case BaseComponentInterface.MODE_VIEWPORT:
                        drawViewport(MOUSE_DOWN, e);
                        break;
                    case BaseComponentInterface.MODE_DRILLDOWN:
                    case BaseComponentInterface.MODE_SELECT:
                        select(MOUSE_DOWN, e);
                        break;
                    case BaseComponentInterface.MODE_SELECT_REGION:
                        selectRegion(MOUSE_DOWN, e);
                        break;
                }
            }
        } else {
            chartAction = false;
            brushActive = false;
            invalidateBrush();
        }
    }

    /**
     ** Respond to the release of a mouse button press.
     ** In polygon selection mode the polygon is closed and the data within it is selected in the target layer.
     ** @param  e mouse event
     **/
    public void mouseReleased(MouseEvent e) {
        // The button is not checked on release; brushActive is only set by a left-button press or
        // click inside the chart area.
        if(e.isPopupTrigger() || !brushActive) {
            return;
        }

        if(chartAction) {
            fireBrushEvent(MOUSE_UP, e);
            if(defaultListenerEnabled) {

                switch (actionMode) {
                    case BaseComponentInterface.MODE_BRUSH:
                        brush(MOUSE_UP, e);
                        break;
                    case BaseComponentInterface.MODE_VIEWPORT:
                        drawViewport(MOUSE_UP, e);
                        break;
                    case BaseComponentInterface.MODE_DRILLDOWN:
                    case BaseComponentInterface.MODE_SELECT:
                        select(MOUSE_UP, e);
                        break;
                    case BaseComponentInterface.MODE_SELECT_REGION:
                        selectRegion(MOUSE_UP, e);
                        break;
                }
            }
        }

        component.repaint();
    }

    /**
     ** Respond to a press-and-drag of a mouse button.
     ** In polygon selection mode the next point of the polygon is defined.
     ** @param e mouse event
     **/
    public void mouseDragged(MouseEvent e) {
        if(!brushActive)
            return;

        fireBrushEvent(MOUSE_DRAG, e);
        if(defaultListenerEnabled) {
            switch (actionMode) {
                case BaseComponentInterface.MODE_BRUSH:
                    brush(MOUSE_DRAG, e);
                    break;
                case BaseComponentInterface.MODE_VIEWPORT:
                    // Viewport dragging ignores moves made with Shift or Ctrl held.
                    if(!e.isShiftDown() && !e.isControlDown())
                        drawViewport(MOUSE_DRAG, e);
                    break;
                case BaseComponentInterface.MODE_SELECT:
                    select(MOUSE_DRAG, e);
                    break;
                case BaseComponentInterface.MODE_SELECT_REGION:
                    selectRegion(MOUSE_DRAG, e);
                    break;
            }
        }

        component.repaint();
    }

    public void mouseMoved(MouseEvent e) {}

    /**
     ** Obtain the current target of brush actions. The returned value should only be used in an ephemeral fashion.
     **
     ** @return LayerInterface
     */
    public LayerInterface getLayerInterface() {
        return layerInterface;
    }

    /**
     ** Sets the target layer interface for brushing.
     ** @param layerInterface target layer for brush action.
     **/
    public void setLayerInterface(LayerInterface layerInterface) {
        this.layerInterface = layerInterface;
    }

    /**
     ** Obtains the list of DataFilterReadInterface objects for this chart.
     **/
    public DataFilterReadInterface[] getFilters() {
        // Returns a snapshot array; changes to it do not affect the managed filters.
        DataFilterReadInterface[] rc = new DataFilterReadInterface[filters.size()];
        filters.copyInto(rc);
        return rc;
    }

    /**
     ** Removes the specified filter from the list of managed filters.
     ** @param filter to remove
     **/
    public void removeFilter(DataFilterReadInterface filter) {

        if(filter == null) {
            return;
        }

        if(filters.contains(filter)) {
            filters.remove(filter);
        }
        // The listener is detached even when the filter was not in the list.
        filter.removeDataFilterListener(this);
    }

    /**
     ** Adds the specified filter to the list of managed filters.
     ** @param filter to add
     **/
    public void addFilter(DataFilterReadInterface filter) {
        if(filter != null) {
            // Duplicates are ignored, so each filter registers this Brush once.
            if(!filters.contains(filter)) {
                filters.add(filter);
                filter.addDataFilterListener(this);
            }
        }
    }

    private void unselectAll() {
        DataFilterReadInterface filter;

        for(int i = 0; i < filters.size(); i++) {
            filter = (DataFilterReadInterface)filters.elementAt(i);
            // Each unselect can fire dataFilterChanged, which mySelectionEvent guards during a
            // selection.
            filter.unselectAll();
        }
    }

    /**
     ** Adds the indicated BrushListener to the current list of BrushListeners.
     ** @param listener a new brush listener to receive brush events.
     **/
    public void addBrushListener(BrushListener listener) {
        if(listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(BrushListener.class, listener);
    }

    /**
     ** Removes all BrushListeners from the list of BrushListeners.
     **/
    public void removeAllBrushListeners() {
        if(listeners != null) {
            // getListeners returns a separate array, so removing entries while looping over it
            // skips none.
            EventListener[] arr = listeners.getListeners(BrushListener.class);
            for(int i = 0; i < arr.length; i++) {
                listeners.remove(BrushListener.class, (BrushListener)arr[i]);
            }
        }
    }

    /**
     ** Removes specified BrushListener from the list of BrushListeners.
     ** @param listener to remove
     **/
    public void removeBrushListener(BrushListener listener) {
        if(listeners != null) {
            listeners.remove(BrushListener.class, listener);
        }
    }

    /**
     ** Test whether default behavior should occur based on user action mode.
     **/
    public boolean isDefaultBrushListenerEnabled() {
        return defaultListenerEnabled;
    }

    /**
     ** Enable or disable default brush listener.
     ** @param enable if true, default brushing is done for brushing, viewport drawing, select.
     **/
    public void setDefaultBrushListenerEnabled(boolean enable) {
        defaultListenerEnabled = enable;
    }

    /****
     * Test whether or not the selection is done within the chart coordinate system, or the screen coordinate system.
     * @return true if the pick region is shifted by the top left x, y of the chart area into the chart's coordinate system, or false for the screen coordinate system
     */
    public boolean isSelectionInChartSpace() {
        return selectInChartSpace;
    }

    /**** Set whether or not the selection is done within the chart coordinate system, or the screen coordinate system.
     * @param selectInChartSpace true if the pick region is shifted by the top left x, y of the chart area into the chart's coordinate system, or false for the screen coordinate system
     */
    public void setSelectInChartSpace(boolean selectInChartSpace) {
        this.selectInChartSpace = selectInChartSpace;
    }

    /**
     ** Redraw request received from filter object. Responds by clearing brush area.
     **/
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if(!mySelectionEvent && defaultListenerEnabled) {
            // Selection changes from elsewhere clear the brush. With the default listener disabled
            // the brush is kept.
            invalidateBrush();
        }
    }


    public void setSelectOnDrilldown(boolean selectOnDrilldown) {
        // Affects mode 8 only: when false, releases in that mode select nothing.
        this.selectOnDrilldown = selectOnDrilldown;
    }
}
