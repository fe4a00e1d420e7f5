package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.Roles;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.UserSetPropertyBitMask;
import com.ralnoro.graphics.styles.RampStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class OrgViewer extends JComponent implements RoleListenerInterface, RenderInterface, UpdateInterface, RoleInterface, PropertyInterface, NLDScrollPaneInterface, TreeFindInterface, DataFilterListenerInterface,
ActionListener {
    protected Object nodeDataModel = null;
    protected DataFilterReadInterface nodeDataFilter = null;

    protected Object linkDataModel = null;
    protected DataFilterReadInterface linkDataFilter = null;

    // input roles ...
    protected SILKNumber nodeIDRole;
    protected SILKNumber nodeParentIDRole;
    protected SILKNumber nodeLabelRole;
    protected SILKNumber nodeGroupRole;
    protected SILKNumber nodeTipRole;
    protected SILKNumber nodeIconRole;
    protected SILKNumber nodeURLRole;
    protected SILKNumber nodeHasChildrenRole;
    protected SILKNumber nodeColorRole;

    protected SILKNumber linkIDRole;
    protected SILKNumber linkFromRole;
    protected SILKNumber linkToRole;
    protected SILKNumber linkTipRole;

    protected RoleManager roleManager = null;

    protected Roles roles = null;

    protected int treeLayout = 2;

    protected boolean sizeNodesToFitText = false;

    protected boolean drawIcon = true;

    // root node id ...
    protected Object rootNodeId = null;

    // maps node id to index of data ...
    protected Hashtable idToIndexMap = null;

    protected Hashtable idToIndexMapInLinkModel = null;

    // node placement stuff ...
    protected int[] xPosition = null;
    protected int[] yPosition = null;

    // collapsed flags ...
    protected boolean[] collapsed = null;
    protected boolean[] visible = null;

    private int absoluteTreeDepth = 0;

    // vertical and horizontal spaces between nodes ...
    protected int[] vspaces = null;
    protected int[] hspaces = null;

    // buffer for back buffer drawing ...
    private Image backBuffer = null;
    // back buffer validity flag ...
    private boolean backBufferValid = false;

    // dimension of the component ...
    private int compWidth = 0;
    private int compHeight = 0;

    // the top left of the component ...
    private Point origin = null;

    // graphic style ...
    protected Style style = null;

    // expand and collapse icons ...
    private Image expandIcon = null;
    private Image collapseIcon = null;

    // default node icon ...
    private Image defaultNodeIcon = null;

    // default user properties ...
    protected GlobalDefaults defaults = null;

    // focus node id ...
    protected Object focusNodeId = null;

    // font used to render the node labels ...
    protected Font nodeFont = FontManager.getFont("SansSerif", Font.PLAIN, 12);

    // list of children for each node ...
    private ArrayList[] children = null;

    // breadth traversal order ===============================================
    private LinkedHashMap breadthOrdering = null;
    private LinkedHashMap breadthIndexOrdering = null; // same thing, but keys on indices
    private boolean breadthOrderBuilt = false;

    protected ArrayList[] depthList = null;

    // track where this component came from ...
    protected Stack rootsStack = null;

    // collapsed nodes ...
    protected Hashtable collapsedNodes = null;

    // storage area for radial lens values ...
    protected double[] lensValues = null;
    // storage area for radial lens MSA locations ...
    protected double[] lensLocs = null;
    // storage area for radial lens screen locations ...
    protected double[] lensScreenLocs = null;
    // storage area for MSA assigned to the linear area ...
    protected double[][] worldLinearArea = null;
    // storage area for linear area screen locations ...
    protected double[][] screenLinearArea = null;
    // record the start position of each node in the linear area ...
    protected int[] linearNodeStart = null;
    // record the end position of each node in the linear area ...
    protected int[] linearNodeEnd = null;

    // find dialog ...
    protected JDialog findDialog = null;

    // parent frame ...
    protected Frame parentFrame = null;

    // cursor control ...
    protected Cursor defaultCursor = null;
    protected Cursor handCursor = null; // pan state
    protected Cursor moveOpenCursor = null;
    protected Cursor moveClosedCursor = null;
    protected Cursor zoomCursor = null;

    // drilldown event listeners list ...
    protected Vector drillDownListeners = new Vector();

    // user set properties keeper (true or false) ...
    protected UserSetPropertyBitMask userSetProperties = null;

    // pending properties ...
    protected PropertyList pendingProperties = null;

    // icon cache ...
    protected Hashtable iconCache = null;

    // track the focusnode of each parent ...
    protected Hashtable focusNodeStateTable = null;

    // draw raised nodes ...
    protected boolean drawRaisedNodes = true;

    /**
     * Splits a label into lines. The two-character escape (backslash then 'n') is tried first;
     * real newline characters are used only when no escape was found. Example: "Sales\nEast"
     * written with the escape gives ["Sales", "East"]. A null label returns null, and an empty
     * label gives one empty string.
     */
    public static ArrayList makeMultiLineStrings(Object label) {
        if (label == null) return null;
        ArrayList v = new ArrayList(4);
        String l = label.toString();
        int startIndex = 0;
        int endIndex = -1;
        String newLine = "\\n";

        while ((endIndex = l.indexOf(newLine, startIndex)) >= 0) {
            v.add(l.substring(startIndex, endIndex));
            // Skip both characters of the escape sequence.
            startIndex = endIndex + 2;
        }

        v.add(l.substring(startIndex));
        String newLine2 = "\n";

        // no hits then try regular new line ...
        if (startIndex == 0) {
            // Drop the single whole-label entry added above before splitting again.
            v.clear();
            while ((endIndex = l.indexOf(newLine2, startIndex)) >= 0) {
                v.add(l.substring(startIndex, endIndex));
                startIndex = endIndex + 1;
            }
            v.add(l.substring(startIndex));
        }
        return v;
    }

    private class Queue extends ArrayList {
        private static final long serialVersionUID = 8599324405933182590L;

        public void enqueue(Object o) {
            add(o);
        }

        /**
         * Returns null on an empty queue instead of throwing. Removing from the front shifts every
         * remaining element.
         */
        public Object dequeue() {
            if (size() <= 0) {
                return null;
            }
            Object o = get(0);
            remove(0);
            return o;
        }
    }

    public Cursor getMoveClosedCursor() {
        return moveClosedCursor;
    }

    public void setMoveClosedCursor(Cursor moveClosedCursor) {
        this.moveClosedCursor = moveClosedCursor;
    }

    public Cursor getZoomCursor() {
        return zoomCursor;
    }

    public void setZoomCursor(Cursor zoomCursor) {
        this.zoomCursor = zoomCursor;
    }

    public Cursor getMoveOpenCursor() {
        return moveOpenCursor;
    }

    public void setMoveOpenCursor(Cursor moveOpenCursor) {
        this.moveOpenCursor = moveOpenCursor;
    }

    public void removeDrillDownListener(DrilldownListenerInterface d) {
        if (d != null) {
            drillDownListeners.remove(d);
        }
    }

    public void addDrillDownListener(DrilldownListenerInterface d) {
        if (d != null) {
            drillDownListeners.add(d);
        }
    }

    /**
     * Does nothing when the node has no id or no one is listening. The URL falls back to the node
     * id, and an expand request replaces it with "EXPAND: " plus the id. The node positions sent
     * are relative to the current origin.
     */
    protected void fireDrillDownEvent(int nodeIndex, boolean expandNode) {
        Object nodeId = getNodeId(nodeIndex);
        if (nodeId == null) {
            return;
        }
        if (drillDownListeners.size() == 0) {
            return;
        }
        String url = getURL(nodeIndex);
        if (url == null) {
            url = nodeId.toString();
        }
        if (expandNode) {
            url = "EXPAND: " + nodeId.toString();
        }

        Hashtable drillInfo = new Hashtable();
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_URL, url);
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_ID, nodeId.toString());
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_X_POSITION, new Double(getXPosition(nodeIndex) - getOrigin().x));
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_NODE_Y_POSITION, new Double(getYPosition(nodeIndex) - getOrigin().y));
        drillInfo.put(DrilldownEvent.DRILLDOWN_KEY_TREE_LAYOUT, getTreeLayoutName());

        DrilldownEvent e = new DrilldownEvent(url, drillInfo);

        // send to all the listeners ...
        for (int i = 0; i < drillDownListeners.size(); i++) {
            DrilldownListenerInterface d = (DrilldownListenerInterface) drillDownListeners.elementAt(i);
            d.drilldown(e);
        }
    }

    /**
     * Layout 2, and any value not listed, maps to "horizontal".
     */
    public String getTreeLayoutName() {
        switch (getTreeLayout()) {
            case 0:
                return "explorer";
            case 1:
                return "vertical";
            case 3:
                return "stackedleaves";
            case 4:
                return "lensfulltree";
            case 5:
                return "lenssubtree";
            case 6:
                return "listview";
        }
        return "horizontal";
    }

    public boolean areNodesSizedToFitText() {
        return sizeNodesToFitText;
    }

    public void setSizeNodesToFitText(boolean sizeNodesToFitText) {
        this.sizeNodesToFitText = sizeNodesToFitText;
    }


    public void setDrawIcon(boolean drawIcon) {
        this.drawIcon = drawIcon;
    }

    public boolean isIconDrawn() {
        return drawIcon;
    }

    public Object getRootNodeId() {
        return rootNodeId;
    }

    public Stack getRootsStack() {
        return rootsStack;
    }

    /**
     * Center in content coordinates. Example: origin (100, 50) with a 400x300 component gives
     * (300, 200). origin must have been set.
     */
    public int[] getViewCenter(){
        return new int[]{ origin.x + compWidth / 2, origin.y + compHeight / 2 };
    }

    protected int viewCenterX = -1;
    protected int viewCenterY = -1;

    /**
     * While a rebuild is pending the request is only stored; otherwise the origin moves so that
     * (cx, cy) lands at the middle of the component.
     */
    public void setViewCenter(int cx, int cy){
        if (isRebuildRequired()){
            viewCenterX = cx;
            viewCenterY = cy;
        }else{
            int ox = cx - compWidth / 2;
            int oy = cy - compHeight / 2;
            moveOrigin(ox, oy, false);
        }
    }

    private int treeExpansionLevel = -1;

    public boolean setTreeExpansionLevel(int level){
        return setTreeExpansionLevel(level, true);
    }

    private boolean treeExpLevelChanged = false;

    /**
     * A negative level is rejected and returns false. While a rebuild is pending, only the level
     * and a flag are recorded, so the expansion happens later. fireRebuild false lets the caller
     * skip the view update.
     */
    private boolean setTreeExpansionLevel(int level, boolean fireRebuild){
        if (level >= 0){
            // In layout 5 the focus goes back to the root before the level is applied.
            if (treeLayout == 5){ // behavior changes
                focusNodeId = rootNodeId;
            }
            treeExpansionLevel = level;
            if (isRebuildRequired()){
                treeExpLevelChanged = true;
            }else{
                treeExpLevelChanged = false;
                expandTree(level);
                if (fireRebuild){
                    updateView(true, false);
                }
            }
            return true;
        }
        return false;
    }

    // expand/collapse nodes in a tree
    private void expandTree(int level){
        if (level < 0) return;

        if (treeLayout == 5){
            focusNodeId = rootNodeId;
            // Layout 5 supports only levels 0 and 1, so any level above 1 becomes 1.
            level = (level >= 1) ? 1 : 0;
        }

        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++){
            Object nId = nodeDataFilter.getValue(idVarIndex, i);
            int depth = getDepth(nId);
            if (depth >= level){
                if (getChildren(nId) != null) {
                    // false defers the rebuild, so the caller updates once after the whole loop.
                    setCollapsed(i, true, false); // do not build and draw
                    if (depth > level){
                        setNodeVisible(i, false);
                    }
                }
            }
        }
    }

    // get the tree expansion level
    public int getTreeExpansionLevel(){
        return treeExpansionLevel;
    }

    /**
     * Expands pId and every descendant that has children, recursing down the tree. The rebuild is
     * deferred for each node.
     */
    private void showAllChildren(Object pId) {
        ArrayList children = getChildren(pId);
        if (children != null) {
            setCollapsed(getNodeIndex(pId), false, false);
            for (int i = 0; i < children.size(); i++) {
                showAllChildren(children.get(i));
            }
        }
    }

    protected void showAllNodes() {
        showAllChildren(rootNodeId);
        updateView(true, true);
        setFocusNode(rootNodeId);
        repaint();
        // Marks the breadth ordering stale so it is rebuilt on next use.
        breadthOrderBuilt = false;
    }

    protected void reset() {
        backToOriginalRoot(true);
    }

    // remembers the focus node of a parent when both are given ...
    protected void storeFocusNodeState(Object parentNode, Object focusNode) {
        if (parentNode == null || focusNode == null) {
            return;
        }
        if (focusNodeStateTable == null) {
            focusNodeStateTable = new Hashtable();
        }
        focusNodeStateTable.put(parentNode, focusNode);
    }

    /**
     * Returns true only when the parent is expanded and a focus node was stored for it.
     */
    protected boolean restoreFocusNodeState(Object parentNode) {
        if (parentNode == null || focusNodeStateTable == null) {
            return false;
        }
        if (isCollapsed(getNodeIndex(parentNode))) {
            return false;
        }
        Object fn = focusNodeStateTable.get(parentNode);
        if (fn == null) {
            return false;
        }
        setFocusNode(fn);
        return true;
    }

    /**
     * Leaves the component unusable; nearly every field is nulled.
     */
    public void dispose() {
        // clear color mappings ...
        clearColorRamp();

        nodeDataModel = null;
        nodeDataFilter = null;
        linkDataModel = null;
        linkDataFilter = null;
        nodeIDRole = null;
        nodeParentIDRole = null;
        nodeLabelRole = null;
        nodeGroupRole = null;
        nodeTipRole = null;
        nodeIconRole = null;
        nodeURLRole = null;
        nodeHasChildrenRole = null;
        linkIDRole = null;
        linkFromRole = null;
        linkToRole = null;
        linkTipRole = null;

        if (roleManager != null) {
            // Deregister before dropping the reference so the role manager no longer holds this
            // viewer.
            roleManager.removeRoleListener(this);
        }
        roleManager = null;

        roles = null;

        rootNodeId = null;

        if (idToIndexMap != null) {
            idToIndexMap.clear();
        }
        idToIndexMap = null;

        if (idToIndexMapInLinkModel != null) {
            idToIndexMapInLinkModel.clear();
        }
        idToIndexMapInLinkModel = null;

        if (pendingProperties != null) {
            pendingProperties.removeChangesBySource(null);
        }
        pendingProperties = null;

        userSetProperties = null;

        xPosition = null;
        yPosition = null;
        collapsed = null;
        visible = null;

        vspaces = null;
        hspaces = null;

        backBuffer = null;

        origin = null;

        style = null;

        expandIcon = null;
        collapseIcon = null;
        defaultNodeIcon = null;

        defaults = null;

        // focus node id ...
        focusNodeId = null;

        nodeFont = null;

        // Empty each child list before dropping the array, for holders of those lists.
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                ArrayList a = children[i];
                if (a != null) {
                    a.clear();
                }
                children[i] = null;
            }
        }
        children = null;

        if (breadthOrdering != null) {
            breadthOrdering.clear();
        }
        breadthOrdering = null;

        if (breadthIndexOrdering != null) {
            breadthIndexOrdering.clear();
        }
        breadthIndexOrdering = null;

        depthList = null;

        if (rootsStack != null) {
            rootsStack.clear();
        }
        rootsStack = null;

        if (collapsedNodes != null) {
            collapsedNodes.clear();
        }
        collapsedNodes = null;

        // radial lens
        lensValues = null;
        lensLocs = null;
        lensScreenLocs = null;

        worldLinearArea = null;
        screenLinearArea = null;

        linearNodeStart = null;
        linearNodeEnd = null;

        findDialog = null;
        parentFrame = null;

        defaultCursor = null;
        handCursor = null;
        moveOpenCursor = null;
        moveClosedCursor = null;

        if (iconCache != null) {
            iconCache.clear();
        }
        iconCache = null;

        if (focusNodeStateTable != null) {
            focusNodeStateTable.clear();
        }
        focusNodeStateTable = null;
    }

    public void setDrawRaisedNodes(boolean drawRaisedNodes) {
        this.drawRaisedNodes = drawRaisedNodes;
        // The cached image holds the old node style, so it must be redrawn.
        backBufferValid = false; // refresh view
        repaint();
    }

    public boolean areNodesDrawnRaised() {
        return drawRaisedNodes;
    }

    // data change ...
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        switch (evt.type) {
            // Only a repaint is needed here. Every other event type invalidates the back buffer
            // and rebuilds.
            case 2: { // leave the structure unchanged
                repaint();
                break;
            }
            default: {
                // rebuild the component to account for the new data ...
                backBufferValid = false;
                build(Boolean.TRUE);
                repaint();
                break;
            }
        }
    }

    /*
     * Color ramping element =========================================================================
     */

    private double minValue = 0.0, neutralValue = 0.5, maxValue = 1.0;
    private boolean zeroCenter;

    private String colorRamp = "TwoColorAltRamp";

    private boolean reinitColorRamp = true;

    /**
     * True only when the role maps to a variable that exists in the current node data.
     */
    protected boolean isNodeRoleSet(Object role) {
        if (nodeDataFilter == null) {
            return false;
        }
        Object var = roleManager.getVariable(role, 0);
        if (var != null) {
            if (nodeDataFilter != null) {
                if (nodeDataFilter.getVariableIndex(var) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs once until clearColorRamp sets reinitColorRamp again. The range comes from the color
     * variable's min and max, or 0 to absoluteTreeDepth when no color role is set.
     */
    protected void initColorRamp() {
        if (reinitColorRamp == false) {
            return;
        }

        RampStyleElement rampSE = ((Style) SILKGlobal.getInstance().getPropertyValue(29)).getRampStyleElement(colorRamp);
        minColor = rampSE.getStartColor();
        neutralColor = rampSE.getColorAttribute("fillGradientNeutralColor", null);

        if (neutralColor == null) {
            // Without a neutral color the ramp is a single segment from start to end color.
            neutralValue = Double.NaN;
        }
        maxColor = rampSE.getEndColor();

        missingColor = ((Style) SILKGlobal.getInstance().getPropertyValue(29)).getFillStyleElement("Missing").getFillColor();

        // establish color thresholds ...
        underflowColor = overlflowColor = Color.RED;

        double colorMin = Double.NaN, colorMax = Double.NaN;

        if (isNodeRoleSet(nodeColorRole)) {
            Object colorVar = roleManager.getVariable(RoleInterface.ROLE_COLOR, 0);
            int colorVarIndex = nodeDataFilter.getVariableIndex(colorVar);
            if (colorVarIndex < 0) {
                // Returning here leaves reinitColorRamp true, so initialization is tried again on
                // the next lookup.
                return;
            }
            Object o = ((DataFilterInfoInterface)nodeDataFilter).getMinimumValue(nodeDataFilter.getVariableId(colorVarIndex), true);
            if (o instanceof Number) {
                colorMin = ((Number) o).doubleValue();
            }
            o = ((DataFilterInfoInterface)nodeDataFilter).getMaximumValue(nodeDataFilter.getVariableId(colorVarIndex), true);
            if (o instanceof Number) {
                colorMax = ((Number) o).doubleValue();
            }
        } else { //depth
            colorMax = absoluteTreeDepth;
            colorMin = 0.0;
        }
        // The neutral is passed as NaN, so setValues derives it from the range. If either bound is
        // still NaN, the previous range is kept.
        setValues(colorMin, Double.NaN, colorMax);
        zeroCenter = true;

        // don't do it again ...
        reinitColorRamp = false;
    }

    protected void clearColorRamp() {
        minColor = null;
        neutralColor = null;
        maxColor = null;
        reinitColorRamp = true;
    }

    /**
     * A negative variable index yields NaN and therefore the missing color.
     */
    protected Color getMappedColor(int obs, int colorVarIndex) {
        if (nodeDataFilter == null) {
            return null;
        }
        // check state ...
        double value = Double.NaN;
        if (colorVarIndex >= 0) {
            value = nodeDataFilter.getNumericValue(colorVarIndex, obs);
        }
        return getMappedColor(value);
    }

    protected Color getMappedColor(double value) {
        if (reinitColorRamp) {
            initColorRamp();
        }
        Color rc = getColorByValue(value);
        return rc;
    }

    protected void applyStyleElement() {
        initColorRamp();
    }

    private Color minColor, neutralColor, maxColor;
    private Color underflowColor, overlflowColor, missingColor;

    /**
     * NaN gives the missing color, and values outside [minValue, maxValue] give the underflow or
     * overflow color. Otherwise the color is interpolated linearly, in two segments split at
     * neutralValue when a neutral color exists.
     */
    private Color getColorByValue(double d) {
        if (Double.isNaN(d)) {
            return missingColor;
        }
        if (d < minValue) {
            return underflowColor;
        }
        if (d > maxValue) {
            return overlflowColor;
        }

        double min, max;
        Color minc, maxc;
        if (neutralColor != null && !Double.isNaN(neutralValue)) {
            if (d < neutralValue) {
                min = minValue;
                max = neutralValue;
                minc = minColor;
                maxc = (neutralColor == null) ? maxColor : neutralColor;
            } else {
                min = neutralValue;
                max = maxValue;
                minc = (neutralColor == null) ? minColor : neutralColor;
                maxc = maxColor;
            }
        } else {
            min = minValue;
            max = maxValue;
            minc = minColor;
            maxc = maxColor;
        }
        // Exact endpoints return the stored colors directly and skip the division below.
        if (d == min) {
            return minc;
        }
        if (d == max) {
            return maxc;
        }
        double hit = (d - min);
        double range = (max - min);
        // Equals hit / range. Example: range 0..10 and d = 2.5 give 0.25, so red going from 0 to
        // 200 becomes 50.
        double factor = 1 / ((range) / (hit));
        int r1 = minc.getRed();
        int g1 = minc.getGreen();
        int b1 = minc.getBlue();
        int t1 = minc.getAlpha();
        int r2 = maxc.getRed();
        int g2 = maxc.getGreen();
        int b2 = maxc.getBlue();
        int t2 = maxc.getAlpha();
        // The cast truncates toward zero. Alpha is interpolated the same way as the color
        // channels.
        int r = (int) ((r2 - r1) * factor + r1);
        int g = (int) ((g2 - g1) * factor + g1);
        int b = (int) ((b2 - b1) * factor + b1);
        int t = (int) ((t2 - t1) * factor + t1);
        Color rc = new Color(r, g, b, t);
        return rc;
    }

    /**
     * A NaN bound falls back to neutral, and if either is still NaN nothing changes. Reversed
     * bounds are swapped.
     */
    private void setValues(double min, double neutral, double max) {
        if (Double.isNaN(min)) {
            min = neutral;
        }
        if (Double.isNaN(max)) {
            max = neutral;
        }
        if (Double.isNaN(min) || Double.isNaN(max)) {
            return;
        }
        if (min > max) {
            double temp = min;
            min = max;
            max = temp;
        }
        if (neutralColor != null) {
            if (Double.isNaN(neutral)) {
                // Without an explicit neutral, the midpoint is used: 0..10 gives 5.
                neutral = min + (max - min) / 2;
            }
            // A range that spans zero is centered on zero, e.g. -4..10 gets neutral 0 instead of
            // 3.
            if (zeroCenter && min < 0 && max > 0) {
                neutral = 0;
            }
        } else {
            neutral = Double.NaN;
        }
        minValue = min;
        maxValue = max;
        neutralValue = neutral;
        // Widens a one-value range so the interpolation never divides by zero. Example: 3..3
        // becomes 2..4 with neutral 3.
        if (minValue == maxValue) {
            neutralValue = minValue;
            minValue -= 1;
            maxValue += 1;
        }
    }

    /*
     * End of Color ramping element =========================================================================
     */
}
