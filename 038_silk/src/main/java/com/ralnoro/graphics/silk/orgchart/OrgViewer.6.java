package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class OrgViewer extends javax.swing.JComponent
    implements RoleListenerInterface,
    RenderInterface,
    UpdateInterface,
    RoleInterface,
    PropertyInterface,
    NLDScrollPaneInterface,
    TreeFindInterface,
    DataFilterListenerInterface,
    ActionListener
{
    protected DataFilterReadInterface nodeDataFilter = null;
    protected DataFilterReadInterface linkDataFilter = null;

    // variables
    protected SILKNumber nodeIDRole;
    protected SILKNumber nodeParentIDRole;

    // role manager - manages roles
    protected RoleManager roleManager = null;

    /**
     * The default layout is 2, the horizontal layout in the popup menu.
     */
    protected int treeLayout = 2;

    protected Object rootNodeId = null;

    // internal metadata
    protected java.util.Hashtable idToIndexMap = null; // Identifier-to-index in
                                                       // nodedatamodel
    protected java.util.Hashtable idToIndexMapInLinkModel = null; // Identifier-to-index
                                                                  // in linedatamodel
    protected int[] xPosition = null; // Horizontal x position
    protected int[] yPosition = null; // Horizontal y position
    protected boolean[] collapsed = null; // true if children have been collapsed
    protected boolean[] visible = null; // true if the node is part of the current
                                        // tree
    protected int treeDepth = 0; // number of levels in the tree
    protected int preferredHeight = 0; // Preferred component height in pixels, w/o zoom scale factor
    protected int preferredWidth = 0; // Preferred component width in pixels, w/o zoom scale factor
    protected int maxWidth = 0; // Maximum node width, w/o zoom scale factor
    private boolean backBufferValid = false; // true if backBuffer valid. false if
                                             // we need to repaint the whole diagram
    private int compWidth = 0; // Width of this component in pixels
    private int compHeight = 0; // Height of this component in pixels
    private java.awt.Point origin = null; // Origin in (preferredWidth x preferredHeight) space
    /**
     * The default mode is 6, the mode that lens layouts fall back to as select.
     */
    protected int actionMode = 6; // current
                                  // interactive
                                  // mode

    // internal data structures
    private java.util.ArrayList[] children = null; // children for each node/tree vertex

    // reset root functionality
    protected java.util.Stack rootsStack = null; // touched roots root for reset
                                                 // purposes. needs to be
                                                 // reworked because it's a bit
                                                 // tricky and hard to maintain

    // Fisheye lens stuff:
    protected double[] lensValues = null; // Array of lens values. Index is the level (depth) in
                                          // the diagram 1 <= index <= treeDepth
    protected double[] lensLocs = null; // Array of lens horizontal or vertical locations

    protected double[][] screenLinearArea = null; // Array of linear areas on screen, for a
                                                  // certain level of the tree (in pixels).
                                                  // Index is the level (depth) in the diagram.
    protected int mouseContext = -1; // last node mouse clicked on. Obsevation no.

    // cursors
    protected java.awt.Cursor moveOpenCursor = null;
    protected java.awt.Cursor moveClosedCursor = null;
    protected java.awt.Cursor zoomCursor = null;

    protected int scaledPreferredHeight = 0;
    protected int scaledPreferredWidth = 0;
    // variables
    private boolean zoomValueSelected = true;
    private int zoomFitType = 0;

    /*
     * TODO: do we really need this variable?
     */
    private boolean reInitZoomScale = true;

    /*
     * ToDo: The use of a stack doesn't really make sense. What we need is a "removable" queue
     * with an hashing function to easily look up an element in order to remove it.
     * 
     * Implementation Considerations
     * Found index: LinkedHashMap<T,Integer>
     * Values added in order found.
     * @Param: T is the objectID
     * Integer is the index
     * Get first "found" node's index. 
     * Again, depending on the implementation, u can use either
     * LinkedHashSet or JDKColQueue (balanced binary tree). Therefore, no need for
     * an explicit sort when getting AllObjects.
     * Remove first "found".
     * Values removed in order found.
     * Get last "found" node's index.
     */

    protected java.util.LinkedHashMap previousFound = new java.util.LinkedHashMap();

    // variables for fish eye lens
    protected double[][] xRanges = null;

    //******************************************************************// 
    // The following private class is not very good design wise
    // Should be defined somewhere else
    //******************************************************************// 

    // Simple queue for breadth first search algorithm using ArrayList
    private class Queue extends java.util.ArrayList
    {
        private static final long serialVersionUID = 8599324405933182590L;

        /**
         * Enqueue an object
         *
         * @param o the object to insert
         */
        public void enqueue(Object o)
        {
            this.add(o);
        }

        /**
         * Dequeue an object from the queue.
         *
         * @return the object from dequeued or null
         */
        public Object dequeue()
        {
            // Returns null on an empty queue. Removing index 0 shifts every remaining element.
            if (this.size() <= 0)
                return null;
            Object o = this.get(0);
            this.remove(0);
            return o;
        }
    }

    //******************************************************************// 
    // non-recursive depth first search algorithm
    // Non-recursive would would better with large hierarchies, and is just as easy to maintain
    // as the recursive version
    //******************************************************************// 
    /**
     * Find method to find node matching string in a depth first search
     * @param searchString string of characters being searched for
     * @param matchCase match letters type, case sensitive or not.
     * @return Object of the id of the node matching the specified
     */
    protected Object depthFirstSearch(String searchString, boolean matchCase)
    {

        // An empty or null search string returns null at once. Nodes already in previousFound are
        // passed over but still expanded, so repeated finds move on to the next match in
        // depth-first order.
        if (searchString == null || searchString.length() == 0)
            return null;

        // Create a stack of all the nodes
        java.util.Stack nodes = new java.util.Stack();
        // push the root onto the stack
        nodes.push(rootNodeId);
        while (!nodes.isEmpty())
        {
            Object n = nodes.pop();
            int nodeIndex = getNodeIndex(n);
            if (match(getNodeLabel(nodeIndex), searchString, matchCase))
            {

                if (!previousFound.containsKey(n))
                    return n; // Label matches
            }

            // Push children in reverse order so we can start with the first sibling
            // Not sure on this depends on who is displaying the tree.
            // the Java Explorer displays in alphabetical order, but Windows Explorer
            // displays in the order the data is returned
            java.util.ArrayList children = getChildren(n);
            if (children != null)
            {
                // Children are pushed last-to-first so the first child is popped first, giving
                // pre-order traversal in the child list's own order.
                for (int i = children.size() - 1; i >= 0; i--)
                {
                    Object child = children.get(i);
                    nodes.push(child);
                }
            }
        }
        return null;
    }

    /**
     * Non-recursive Find method to find node matching string specified in a breadth first search
     * @param searchString string of characters being searched for
     * @param matchCase match letters type, case sensitive or not.
     * @return Object of the id of the node matching the specified
     */
    protected Object breadthFirstSearch(String searchString, boolean matchCase)
    {

        if (nodeDataFilter == null || searchString == null || searchString.length() == 0)
            return null;

        // In order to do this, we have to check each node in breadth first order.
        // This means that instead of traversing the tree in pre-order traversal order
        // we check every node.
        Queue nodes = new Queue();
        nodes.enqueue(rootNodeId);
        // The processed flags are indexed by node data row, so the array covers every observation,
        // not only those reachable from the root.
        boolean processed[] = new boolean[nodeDataFilter.getNumberObservations(-1)];
        while (!nodes.isEmpty())
        {
            Object n = nodes.dequeue();
            int nodeIndex = getNodeIndex(n);
            if (match(getNodeLabel(nodeIndex), searchString, matchCase))
            {
                if (!previousFound.containsKey(n))
                    return n; // Label matches
            }
            // A node is marked only when it is dequeued, so the same sibling or child can be
            // enqueued more than once before it is first processed.
            processed[nodeIndex] = true;

            Object parent = getParentNodeId(n);
            if (parent != null)
            {
                java.util.ArrayList siblings = getChildren(parent);
                if (siblings != null)
                {
                    for (int i = 0; i < siblings.size(); i++)
                    {
                        Object sibling = siblings.get(i);
                        int sIndex = getNodeIndex(sibling);
                        // This is a reference comparison. Siblings of the current node are tested
                        // before its children, so a sibling match is returned ahead of any child
                        // match.
                        if (n != sibling && match(getNodeLabel(sIndex), searchString, matchCase))
                        {
                            if (!previousFound.containsKey(sibling))
                                return sibling;
                        }
                        // Only siblings not yet processed are queued; those already dequeued are
                        // never expanded again.
                        if (n != sibling && !processed[sIndex])
                        {
                            nodes.enqueue(sibling);
                        }
                    }
                }
            }
            java.util.ArrayList children = getChildren(n);
            if (children != null)
            {
                for (int i = 0; i < children.size(); i++)
                {
                    Object child = children.get(i);
                    int cIndex = getNodeIndex(child);
                    if (match(getNodeLabel(cIndex), searchString, matchCase))
                    {
                        if (!previousFound.containsKey(child))
                            return child;
                    }
                    if (!processed[cIndex])
                    {
                        nodes.enqueue(child);
                    }
                }
            }
        }
        return null;
    }

    //******************************************************************// 
    // Match strings of a case sensitive or not
    //******************************************************************// 
    protected boolean match(String val, String searchString, boolean matchCase) 
    {
        String value = val;
        String search = searchString;

        // Case folding applies only when the label is non-null. Both sides are upper-cased, so
        // "smith" finds "SMITH" when matchCase is false.
        if (!matchCase && val != null)
        {
            value = val.toUpperCase();
            search = searchString.toUpperCase();
        }
        // This is a substring test: a null label never matches, and "mit" matches "Smith" when
        // matchCase is true.
        return value != null && value.indexOf(search) >= 0;

    }

    //******************************************************************// 
    // Popup menu 
    //******************************************************************// 
    protected JPopupMenu popupMenu = null;

    protected java.awt.Point popUpLoc = null; // Coordinates of last pop up menu
    
    /**
     *  Returns the JPopupMenu associated with this object. The menu can then be used as desired.
     * 
     * @return JPopupMenu the menu associated with this viewer
     */
    public JPopupMenu getPopupMenu()
    {

        // The menu is built once and reused, but its check and enable state is refreshed on every
        // call.
        if (popupMenu == null)
            popupMenu = buildPopupMenu();

        // check/uncheck the appropriate menu item
        setPopupMenuState(popupMenu);
        return popupMenu;
    }
    
    /**
     * Display the popup menu
     * @param x - the x coordinate at which to display the popup menu
     * @param y - the y coordinate at which to display the popup menu
     */
    protected void showPopupMenu(int x, int y)
    {

        // show popup menu
        if (popupMenu == null)
            popupMenu = buildPopupMenu();

        // check/uncheck the appropriate menu item
        setPopupMenuState(popupMenu);
        popupMenu.show(this, x, y);
        // The same Point is reused to record where the last popup was shown.
        if (popUpLoc == null)
            popUpLoc = new java.awt.Point();
        popUpLoc.setLocation(x, y);
    }
    /**
     * Ensure the correct menu items are selected when the menu is displayed
     * @param popupMenu - the popup menu to initialize
     */
    protected void setPopupMenuState(JPopupMenu popupMenu)
    {
        if (popupMenu == null)
            return;
        
        setZoomRadioStatus();

        // Each layout code maps to one radio item: 0 explorer, 1 vertical, 2 horizontal, 3 stacked
        // leaves, 4 full-tree lens, 5 sub-tree lens, 6 list view. Any other value leaves the radio
        // group unchanged.
        switch (treeLayout)
        {
            case 0:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_EXPLORER", true);
                break;

            case 1:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_VERTICAL", true);
                break;

            case 2:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_HORIZONTAL", true);
                break;

            case 3:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_STACKED_LEAVES", true);
                break;

            case 4:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_FULL_TREE", true);
                break;

            case 5:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LENS_SUB_TREE", true);
                break;

            case 6:
                MenuUtilities.setMenuItemSelected(popupMenu, "TREE_LAYOUT_LIST_VIEW", true);
                break;
        }

        // set the state of the reset root menu item
        JMenuItem resetRoot = MenuUtilities.getMenuItem(popUpMenu, "NLD_RESET_ROOT");

        // check root stack for state
        if (rootsStack != null && !rootsStack.isEmpty())
            resetRoot.setEnabled(true);
        else
            resetRoot.setEnabled(false);

        // determine if the return to last root button should be enabled or not
        JMenuItem lastRoot = MenuUtilities.getMenuItem(popupMenu, "NLD_LAST_ROOT");
        if (lastRoot != null)
        {
            if (rootsStack != null && !rootsStack.isEmpty())
                lastRoot.setEnabled(true);
            else
                lastRoot.setEnabled(false);
        }

        // Determine if a reset root should be enabled
        JMenuItem setRoot = MenuUtilities.getMenuItem(popupMenu, "NLD_SET_ROOT");

        if (setRoot != null)
        {
            // A mouseContext of -1 means no node was clicked. Any value outside the node rows
            // disables set-root.
            if (mouseContext >= 0 && mouseContext < nodeDataFilter.getNumberObservations(-1))
            {

                Object n = getNodeId(mouseContext);
                java.util.ArrayList children = getChildren(n);
                // Set-root is offered only for a node that is not already the root and has at
                // least one child.
                if ( !rootNodeId.equals(n) && children != null && children.size() > 0)
                {
                    setRoot.setEnabled(true);
                }
                else
                    setRoot.setEnabled(false);
            }
            else
                setRoot.setEnabled(false);
        }

        JMenuItem showAllNodes = MenuUtilities.getMenuItem(popupMenu, "NLD_SHOW_ALL_NODES");
        if (showAllNodes != null)
        {
            if (treeLayout == 5)
                showAllNodes.setEnabled(false);
            else
                showAllNodes.setEnabled(true);
        }
        // disable some menu items if the  layout is Fisheye
        // disable the zoom dropdown menu
        JMenu zoomMenuItem = MenuUtilities.getSubMenu(popupMenu, "ZOOM_DROPDOWN");
        if (zoomMenuItem != null)
        {
            // Both lens layouts (4 and 5) disable zooming.
            if (treeLayout == 5 || treeLayout == 4)
                zoomMenuItem.setEnabled(false);
            else
                zoomMenuItem.setEnabled(true);
        }

        JMenuItem zoomMenuItemInActionMenu = MenuUtilities.getMenuItem(popupMenu, "ACTION_MODE_ZOOM");
        if (zoomMenuItemInActionMenu != null)
        {
            if (treeLayout == 5 || treeLayout == 4)
            {
                JMenuItem selectMenuItem = MenuUtilities.getMenuItem(popupMenu, "ACTION_MODE_SELECT");
                if (zoomMenuItemInActionMenu != null)
                {
                    // If zoom is the active mouse mode when a lens layout is in effect, switch to
                    // select mode (6) before the zoom item is disabled, so the mode never stays on
                    // a disabled item.
                    if (zoomMenuItemInActionMenu.isSelected())
                    {
                        // set the select mode if it's in the mouse action menu
                        selectMenuItem.setSelected(true);
                        this.setActionMode(6);
                    }
                }

                zoomMenuItemInActionMenu.setEnabled(false);
            }
            else
                zoomMenuItemInActionMenu.setEnabled(true);

        }
    }
    private JPopupMenu popUpMenu = null;
    private double zoomScale = 1.0; // Zoom scale factor. >1 Zooms in. <1 Zooms out. (no zoom=1)

    /**
     * Set the scale factor desired for conversion from standard coordinates to fit this component.
     * @param zoomScale - the zoom scale to display set the diagram to
     */
    public void setZoomScale(double zoomScale)
    {
        // Zoom scale must be such that the diagram is contained by a box 1x1 pixels
        if ( ( (zoomScale * preferredWidth) < 1) || ( (zoomScale * preferredHeight) < 1))
            return;
        // An explicit scale clears the fit type (-1), so the menu shows a percentage or custom
        // zoom instead of a fit item.
        this.setZoomFitType( -1);
        
        // reset zoom
        this.zoomScale = zoomScale;

        // tag the zoom scale as being re-initialized
        reInitZoomScale = true;
    }
    
    /**
     * Get the zoom scale used to display the diagram
     * @return double - the zoom scale
     */
    public double getZoomScale() { return zoomScale; }

    /*
     * update the dynamic label in the zoom menu
     */
    private void updateZoomDynamicLabel()
    {

        // set zoom text
        JMenuItem mi = MenuUtilities.getMenuItem(popUpMenu, "DYNAMIC_LABEL");
        // The percentage is truncated, with a floor of 1%: 1.257 shows "125%" and 0.004 shows
        // "1%".
        mi.setText(new String("" + (int) Math.max(1.0, zoomScale * 100.0) + "%"));

    }

    /*
     * Set the state of the various zoom menu items
     */
    private void setZoomRadioStatus()
    {
        // check the zoom mode first
        if (this.actionMode == 3 && zoomValueSelected == false)
        {
            MenuUtilities.setMenuItemSelected(popUpMenu, "CUSTOM_ZOOM", true);
            updateZoomDynamicLabel();
            return;
        }

        // check for standard/fit to xx zoom
        if (zoomFitType == 0)
            MenuUtilities.setMenuItemSelected(popUpMenu, "FIT_TO_PAGE", true);
        else if (zoomFitType == 1)
            MenuUtilities.setMenuItemSelected(popUpMenu, "FIT_TO_WIDTH", true);
        else if (zoomFitType == 2)
            MenuUtilities.setMenuItemSelected(popUpMenu, "FIT_TO_HEIGHT", true);
        else
        {
            // check for zoom percentages
            if (zoomScale == 0.1)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_10PERCENT", true);
            else if (zoomScale == 0.25)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_25PERCENT", true);
            else if (zoomScale == 0.50)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_50PERCENT", true);
            else if (zoomScale == 1.0)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_100PERCENT", true);
            else if (zoomScale == 1.25)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_125PERCENT", true);
            else if (zoomScale == 1.50)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_150PERCENT", true);
            else if (zoomScale == 2.0)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_200PERCENT", true);
            else if (zoomScale == 4.0)
                MenuUtilities.setMenuItemSelected(popUpMenu, "ZOOM_400PERCENT", true);
            else
                MenuUtilities.setMenuItemSelected(popUpMenu, "CUSTOM_ZOOM", true);
        }

        // update the zoom dynamic label
        updateZoomDynamicLabel();
    }

    /**
     * Build a JPopupMenu object used to navigate the tree
     * 
     * @return JPopupMenu the popup menu associated with this viewer
     */
    protected JPopupMenu buildPopupMenu()
    {

        if (popUpMenu == null)
            popUpMenu = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream("/com/ralnoro/graphics/silk/util/menus/OrgChartComponentMenu.xml"), this);

        // The zoom radio state is refreshed even when the cached menu is returned.
        setZoomRadioStatus();
        return popUpMenu;
    }
    /**
     * Select one node or appropriate nodes based on modifier
     * @param mouseEventType Type of action (click, press, etc.)
     * @param mx X mouse position in pixel coordinates
     * @param my Y mouse position in pixel coordinates
     * @param modifier - mouse event modifier, e.g. ctrl, shift, alt
     */
    protected void select(int mouseEventType, int mx, int my, int modifier)
    {

        switch (mouseEventType)
        {
            // Only event type 2 is handled; other types are ignored.
            case 2:
                // A plain click selects one node; ctrl-click toggles the node's selection
                boolean ctrlPressed = (modifier & java.awt.event.InputEvent.CTRL_MASK) != 0;
                // A plain click clears the selection even when it hits no node.
                if (ctrlPressed == false)
                    this.nodeDataFilter.unselectAll();

                int obs = pick(mx, my); // could be a child or stranded node
                // pick may return a negative or out-of-range index when no node is under the
                // mouse.
                if (obs >= 0 && obs < nodeDataFilter.getNumberObservations(-1))
                {
                    if (ctrlPressed)
                        nodeDataFilter.setSelected(obs, ( ! (nodeDataFilter.isSelected(obs))));
                    else
                        nodeDataFilter.setSelected(obs, true);

                    // The drill-down event fires for every hit, including a ctrl-click that
                    // deselects the node.
                    fireDrillDownEvent(obs, false);
                }
                repaint();
                break;
        }
    }
    //***************************************************************//
    //* The following variables hold the previous mouse position *//
    //***************************************************************//
    protected int mouseDownX = 0;
    protected int mouseDownY = 0;
    protected int lastMouseX = 0;
    protected int lastMouseY = 0;

    /**
     * Pans the view.
     * @param mouseEventType Type of action (press, click, etc.)
     * @param mx X mouse position in pixel coordinates
     * @param my Y mouse position in pixel coordinates
     */
    protected void pan(int mouseEventType, int mx, int my)
    {

        switch (mouseEventType)
        {
            case 1:
                
                // The press position seeds both the drag origin and the last position, so the
                // first drag delta is measured from the press.
                mouseDownX = mx;
                lastMouseX = mx;
                mouseDownY = my;
                lastMouseY = my;
                int y;

                // determine if the handle was hit
                int handle = getHandleAt(mx, my);
                // The y value is turned into diagram space by adding origin.y. The level is always
                // taken from the press point, never from the current mouse position.
                y = (mouseDownY + origin.y);

                // Set the cursor to the closed hand to show interaction
                if (treeLayout == 5 || treeLayout == 4)
                {

                    int level = getLevelAtPosition(y);
                    // The closed hand appears only over a magnified level (lens value not 1.0),
                    // with data loaded and no handle hit.
                    if (lensValues[level] != 1.0 && this.nodeDataFilter != null && handle < 0)
                        this.setCursor(moveClosedCursor);
                }
                break;

            case 2:
            case 3:

                int dx = mx - lastMouseX;
                int dy = my - lastMouseY;

                if (treeLayout == 5 || treeLayout == 4)
                {
                    // a level whose lens value is 1.0 cannot be panned;
                    // otherwise let the fisheye take over
                    y = (mouseDownY + origin.y);
                    int level = getLevelAtPosition(y);
                    if (lensValues[level] == 1.0)
                        break;

                    // The lens location moves opposite to the mouse: dragging 10 pixels right
                    // lowers the location by 10.
                    lensLocs[level] -= dx;

                    adjustOtherLenses(level, dx);

                    updateLensMetadata();
                    // Lens moves change node positions, so the whole diagram must be redrawn
                    // rather than taken from the back buffer.
                    this.backBufferValid = false;

                    repaint();
                }
                else
                {
                    // Move the origin if the diagram is larger than the component
                    if (scaledPreferredWidth > compWidth || scaledPreferredHeight > compHeight)
                        moveOrigin( -dx, -dy, true);
                }

                // Updating the last position makes each dx and dy incremental rather than
                // cumulative from the press.
                lastMouseX = mx;
                lastMouseY = my;

                // Set the cursor to the open hand to show interaction
                if (mouseEventType == 2)
                    this.setCursor(moveOpenCursor);

                break;
        }
    }

    /**
     * Zooms the view.
     * @param mouseEventType Type of action (press, click, etc.)
     * @param mx X mouse position in pixel coordinates
     * @param my Y mouse position in pixel coordinates
     */
    protected void zoom(int mouseEventType, int mx, int my)
    {

        switch (mouseEventType)
        {
            case 1:

                // Init drag origins
                mouseDownX = mx;
                lastMouseX = mx;
                mouseDownY = my;
                lastMouseY = my;
                break;

            case 2:
            case 3:

                int dy = my - lastMouseY;
                zoomValueSelected = false;

                // ignore small mouse movements
                if (Math.abs(dy) < 5)
                    return;

                // Increase (dy<0) or decrease zoom scale
                double zs = zoomScale * (1.0 - 1.5 * dy / compHeight);
                // Zoom scale must be such that the diagram is contained by a box 1x1 pixels
                if ((zs * preferredWidth) > 1.0 && (zs * preferredHeight) > 1.0)
                {
                    zoomScale = zs;
                    updateView(false, false);
                }
                // The fit type is cleared even when the new scale was rejected.
                this.zoomFitType = -1;
                lastMouseX = mx;
                lastMouseY = my;

                // Set the cursor to the zoom cursor to show interaction
                if (mouseEventType == 2)
                    this.setCursor(zoomCursor);

                break;
        }
    }

    /**
     * Adjust the other lenses based on the specified lens and how much it moved
     *
     * @param level - the tree level (lens) was just moved
     * @param dx - the amount of pixels the specified lens was moved
     */
    protected void adjustOtherLenses(int level, int dx)
    {
        // nothing to adjust if this level has an empty range
        if (xRanges[level][0] == xRanges[level][1])
        return;
        
        if (treeLayout == 4)
        {
            // scroll the other lenses by the same fraction of their ranges
            double percentageScrolled = dx * 1.0 / (xRanges[level][1] - xRanges[level][0]);
            // Levels run from 1 to treeDepth; index 0 is not used by the lens arrays.
            for(int i = 1; i <= treeDepth; i++)
            {
                if(i != level)
                {
                    if(xRanges[i][0] == xRanges[i][1])
                        continue;
                
                    // move the other lenses
                    double d = percentageScrolled * (xRanges[i][1] - xRanges[i][0]);
                    lensLocs[i] -= d;
                }
            }
            
            // prevent the lenses from going out of bounds
            for(int i = 1; i <= treeDepth; i++)
            {
                double halfLinearScreenArea = (screenLinearArea[i][1] - screenLinearArea[i][0])/2.0f;
                // The lens center is kept at least half the screen area inside its range, shifted
                // by the shell size minus maxWidth. For example, a range of 0..1000, screen area
                // 0..300 and a difference of 10 give bounds 160..840.
                double lmn = (xRanges[i][0] + halfLinearScreenArea + (computeNodeShellSize()-maxWidth));
                double lmx = (xRanges[i][1] - halfLinearScreenArea - (computeNodeShellSize()-maxWidth));
                // If lmn exceeds lmx, Math.max makes lmn win.
                lensLocs[i] = Math.max(lmn, Math.min(lensLocs[i], lmx));
            }
            
        }
        else if (treeLayout == 5)
        {
            // prevent the lens from going out of bounds
            double halfLinearScreenArea = (screenLinearArea[level][1] - screenLinearArea[level][0])/2.0f;
            double lmn = (xRanges[level][0] + halfLinearScreenArea + (computeNodeShellSize()-maxWidth));
            double lmx = (xRanges[level][1] - halfLinearScreenArea - (computeNodeShellSize()-maxWidth));
            lensLocs[level] = Math.max(lmn, Math.min(lensLocs[level], lmx));
        }
    }

    /**
     * Build metadata used to set x and y position of nodes in the component.
     * 
     */
    protected void buildMetaData()
    {

        // Only the first variable assigned to each role is used.
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        Object fromVar = getFromVar();
        Object toVar = getToVar();
        // With any required variable missing, the method returns and leaves earlier maps and
        // arrays untouched.
        if (nodeDataFilter == null || idVar == null || fromVar == null || toVar == null)
            return;

        // idToIndexMap associates node ids to indices in the node data
        // model
        if (idToIndexMap == null)
            idToIndexMap = new java.util.Hashtable();

        idToIndexMap.clear();
        int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
        Object o;
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++)
        {
            o = nodeDataFilter.getValue(idVarIndex, i);
            // Null ids are skipped. For duplicate ids, the first row wins.
            if (o != null && ! (idToIndexMap.containsKey(o)))
            {
                idToIndexMap.put(o, new Integer(i));
            }
        }

        // The link mapping is built only when there is no parent-id role. This loop scans every
        // link row for each node, so cost grows with nodes times links.
        if (parentIdVar == null && linkDataFilter != null)
        {
            // if we have no parent ID, then use link mapping
            if (idToIndexMapInLinkModel == null)
                idToIndexMapInLinkModel = new java.util.Hashtable();
            idToIndexMapInLinkModel.clear();

            int toVarIndex = linkDataFilter.getVariableIndex(toVar);
            for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++)
            {
                o = nodeDataFilter.getValue(idVarIndex, i);
                if (o != null)
                {
                    for (int j = 0; j < linkDataFilter.getNumberObservations(-1); j++)
                    {
                        Object to = linkDataFilter.getValue(toVarIndex, j);
                        // Each node id is mapped to the first link row whose to-value equals it.
                        if (o.equals(to) && ! (idToIndexMapInLinkModel.containsKey(o)))
                        {
                            idToIndexMapInLinkModel.put(o, new Integer(j));
                            break;
                        }

                    }
                }
            }
        }

        /** ToDo: Does this requires data filter for node metadata?*/
        if (xPosition == null || xPosition.length != nodeDataFilter.getNumberObservations(-1))
            xPosition = new int[nodeDataFilter.getNumberObservations(-1)];
        if (yPosition == null || yPosition.length != nodeDataFilter.getNumberObservations(-1))
            yPosition = new int[nodeDataFilter.getNumberObservations(-1)];
        if (collapsed == null || collapsed.length != nodeDataFilter.getNumberObservations(-1))
            collapsed = new boolean[nodeDataFilter.getNumberObservations(-1)];
        if (visible == null || visible.length != nodeDataFilter.getNumberObservations(-1))
            visible = new boolean[nodeDataFilter.getNumberObservations(-1)];

        // The root must be located first because visibility below compares against rootNodeId.
        locateRoot();
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++)
        {
            Object nodeId = getNodeId(i);
            // A node is visible only if it has a parent or is the root, so stranded nodes start
            // hidden.
            if (getParentNodeId(getNodeId(i)) != null || areEqual(nodeId, rootNodeId))
                visible[i] = true;
            else
                visible[i] = false;
        }

    }
}
