package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
* OrgViewer : Top-level component for Org Chart visualization.
*/
public class OrgViewer extends javax.swing.JComponent implements RoleListenerInterface, RenderInterface, UpdateInterface, RoleInterface, PropertyInterface, NLDScrollPaneInterface, TreeFindInterface, DataFilterListenerInterface, ActionListener {            
    
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    protected Object nodeDataModel = null; 
    protected DataFilterReadInterface nodeDataFilter = null;
    protected Object linkDataModel = null; 
    protected DataFilterReadInterface linkDataFilter = null;

    protected SILKNumber nodeIDRole;
    protected SILKNumber nodeParentIDRole;        
    protected SILKNumber nodeGroupRole;        
    protected SILKNumber nodeColorRole;        
    protected SILKNumber linkFromRole;        
    protected SILKNumber linkToRole;        
    protected RoleManager roleManager = null;

    /**
     * Layout type; 1, 3 and 6 are centred horizontally, and 5 is the nodeFocus layout handled in
     * build.
     */
    protected int treeLayout = 2;    
    protected boolean rebuildRequired = false;
    protected boolean noData = true;
    protected int maxHeight = 0;
    protected int maxWidth = 0;

    /** Image Buffer used for back buffer */
    private Image backBuffer = null;
    /** Flag used to mark whether or not the buffer has been modified */
    private boolean backBufferValid = false;
    private int compWidth = 0;
    private int compHeight = 0;
    /** Drawing Origin location (in world coordinates) */
    private Point origin = null;

    /** Parent-&gt;Child relationship tree data structure */
    private ArrayList[] children = null;
    /** lens-magnification value for each depth level */
    protected double[] lensValues = null;
    /** x-position world coordinates for the linear-magnification areas */
    protected double[][] worldLinearArea = null;
    /** x-position screen coordinates for the linear-magnification areas */
    protected double[][] screenLinearArea = null;
    /** flag marking whether the tree depth has changed */
    protected boolean treeDepthChanged = false;
    
    protected LinkedHashMap nodeGroupTable = null;
    protected String currentLegend = null;
    protected Hashtable iconCache = null;

    protected int scaledPreferredHeight = 0;
    protected int scaledPreferredWidth = 0;
    protected int scaledMaxHeight = 0;
    protected int scaledMaxWidth = 0;

    /** Node Zoom setting. Stored separately from NodeWidth/Height role. */
    private int zoomFitType = 0;
    
    /** Specified zoom scale to be used when setting drawing scale factor.  Default is 1 */
    private double zoomScale = 1.0;

    /** 
     * Node ID marked as going into nodeFocus, used to determine correct tree expansion
     * when a nodeFocus option is added/removed, or whenever the input data is rebuilt/reloaded
     */
    private int oldLayoutFocusNodeIdx = -1;

    /** Layout ranges used to center tree when drawing */
    protected double[][] xRanges = null;

    /** Context node used to center the graphic when setting the drawing origin 
     * point after a rebuild and/or confirming that the drawing origin does
     * not make the drawing extend off screen
     */
    private String viewContextNodeId = null;
    /** x-coordinate value of the viewContextNodeId */
    private int viewContextXPos = -1;
    /** y-coordinate value of the viewContextNodeId */
    private int viewContextYPos = -1;

    /** Current TreeState Stored during a session */
    private Hashtable treeState = null;

    /** Vector of root node IDs which should be Expanded during build */
    private Vector pendingRoots = new Vector();  

    /**
     * -1 means no view centre is set; build applies it only when both values are 0 or more.
     */
    protected int viewCenterX = -1;
    protected int viewCenterY = -1;

    private int treeExpansionLevel = -1;

    private boolean treeExpLevelChanged = false;
    private boolean reinitColorRamp = true;

    /**
     * Projects a world point to screen coordinates for the lens layout. The depth level is taken
     * from y, so lensValues, worldLinearArea, screenLinearArea and xRanges must all hold an entry
     * for every level getLevelAtPosition can return, and origin must be set. Only y is shifted by
     * the origin; x is mapped through the per-level lens bands. A caller-supplied pt is filled in
     * place instead of allocating.
     */
    protected double[] lensProject(double x, double y, double[] pt){
        if (pt == null){
            pt = new double[2];
        }
         
        int level = getLevelAtPosition(y);
        
        // A lens value of exactly 1.0 means this level is not magnified, and x passes through
        // unchanged.
        if (lensValues[level] == 1.0){             
            pt[0] = x;
        }
        else if ((x >= worldLinearArea[level][0]) &&
                    (x <= worldLinearArea[level][1])){
            // Inside the band the mapping is a pure shift, so spacing is kept one to one.
            pt[0] = (x - worldLinearArea[level][0]) + screenLinearArea[level][0];                
        }        
        else if (x < worldLinearArea[level][0]){
            double logBase = worldLinearArea[level][0] - xRanges[level][0];
            // Left of the linear band, distance is compressed logarithmically against the band's
            // distance to the level's left range edge. With logBase 100, a point 10 units left
            // gives ln10/ln100 = 0.5, so it lands halfway between the band's screen edge and the
            // left margin. At distance 0 the log is -Infinity, which the clamp turns into 0, so
            // the point sits on the band edge.
            double log = Math.log(worldLinearArea[level][0] - x) / Math.log(logBase);            
            log = Math.max(0, Math.min(1, log));
            // The left limit is 5 pixels plus half of maxWidth (integer halving), reached when the
            // point is at the range edge (log = 1).
            pt[0] = 5 + (maxWidth / 2) + ((screenLinearArea[level][0]-5.0-(maxWidth / 2)) * (1-log));              
        }        
        else { // (x > worldLinearArea[level][1])
            double logBase = xRanges[level][1] - worldLinearArea[level][1];
            // Mirror of the left side: log = 1 at the right range edge puts the point at compWidth
            // - 5 - maxWidth/2, and log = 0 puts it on the right edge of the band.
            double log = Math.log(x-worldLinearArea[level][1]) / Math.log(logBase);
            log = Math.max(0, Math.min(1, log));
            pt[0] = (screenLinearArea[level][1]) + ((compWidth-5-(maxWidth / 2)-screenLinearArea[level][1]) * log);              
        }
        
        pt[1] = y-origin.y;
        return pt;
    }
    
    // Converts screen coordinates back to world coordinates
    protected double[] linearUnProject(double x, double y, double[] pt){        
        if (pt == null){
            pt = new double[2];
        }
       
        int widthOffset = 0;              
        if (scaledPreferredWidth < compWidth){
            widthOffset = (compWidth-scaledPreferredWidth) / 2;             
            widthOffset = (int) (widthOffset * zoomScale);            
        }
                                
        pt[0] = x + origin.x;
        pt[1] = y + origin.y;
        
        if (treeLayout == 1 
                    || treeLayout == 3 
                    || treeLayout == 6 ){
            // linearUnProject multiplies the centring offset by zoomScale, while linearProject
            // divides it, so the two are not exact inverses when zoomScale is not 1.
            pt[0] = pt[0] - widthOffset;            
        }          
        
        return pt;        
    }
     
    protected double[] linearProject(double x, double y, double[] pt){
        if (pt == null){
            pt = new double[2];
        }
        
        int widthOffset = 0;              
        if (scaledPreferredWidth < compWidth){
            widthOffset = (compWidth-scaledPreferredWidth) / 2;             
            widthOffset = (int) (widthOffset / zoomScale);
        }                
        
        pt[0] = x - origin.x;
        pt[1] = y - origin.y;
        
        if (treeLayout == 1 
                || treeLayout == 3 
                || treeLayout == 6 ){
            // Layouts 1, 3 and 6 are centred horizontally when the scaled tree is narrower than
            // the component. Example: compWidth 800 and scaledPreferredWidth 600 give an offset of
            // 100; at zoomScale 2 this method shifts by 50 (integer truncation applies).
            pt[0] = pt[0] + widthOffset;
        }                                    
          
        return pt;
    }        

    /**
     * Draw the Tree on the target supplied.
     * @param target Draw target.
     * @param callHighlightDraw Not Used.
     * @see {link com.ralnoro.graphics.silk.interfaces.RenderInterface}
     */
    public void draw(Object target, boolean callHighlightDraw) {
        //Create Image Buffer if it has not been created yet
        if (compWidth <= 0 || compHeight <= 0) {
            return;
        }        
                      
        // The buffer is created once at the current component size and reused afterwards.
        if (backBuffer == null){
            backBuffer = createImage(compWidth, compHeight);
        }

        if (backBuffer != null){
            //if buffer image is not valid. Draw content to the buffer
            if (!backBufferValid){        
                Graphics2D g = (Graphics2D)backBuffer.getGraphics();
                // The chart is redrawn into the buffer only when it has been invalidated;
                // otherwise the cached image is copied as it is.
                drawChart(g);
                backBufferValid = true;
            }    
            // target is graphic object - copy buffer to graphic object
            if (target instanceof java.awt.Graphics){
                ((Graphics)target).drawImage(backBuffer, getBounds().x, getBounds().y, this);
            }
        }
        else{
            // Unable to create image buffer. Draw chart direct to Graphics
            if (target instanceof java.awt.Graphics ){
                drawChart((Graphics)target);
            }
        }
       
        // target is graphic object - draw selections on it
        if (target instanceof java.awt.Graphics) {
            // Selections are drawn straight onto the target after the buffer copy, so selection
            // changes do not need the chart to be redrawn.
            drawSelections((Graphics)target);
        }        
    }   

    /**
     * Not Used.
     * @param target Drawing Target     
     */
    public void drawHighlight(Object target){}

    public long getMasks(){         
        return 0;
    }
    public Object getOpacityValue(){        
        return null;
    }
    
    public long setMasks(long mask, long bits){         
        return 0;
    }
    public boolean setOpacityValue(Object newOpacity){        
        return false;
    }

    protected void buildGroupIndexMap(){
        Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
        
        if (nodeDataFilter == null || nodeGroupVar == null) {
            if (nodeGroupTable != null) {                
                nodeGroupTable.clear();
            }
            return;
        }
        // A filter that cannot list unique values leaves the existing table unchanged.
        if (!(nodeDataFilter instanceof DataFilterInfoInterface)){
            return;
        }
        
        int i;
        DataFilterInfoInterface info = (DataFilterInfoInterface) nodeDataFilter;
        
        if (nodeGroupTable == null){
            nodeGroupTable = new LinkedHashMap();
        }
                                                
        // Each distinct group value is mapped to its position in the returned array. LinkedHashMap
        // keeps that order when the table is iterated.
        Object groupValues[] = info.getUniqueValues(nodeGroupVar, true);
        if (groupValues != null) {
            for (i=0; i < groupValues.length; i++) {            
                Object gv = groupValues[i];            
                nodeGroupTable.put(gv, new Integer(i));            
            }
        }
        else{
            nodeGroupTable.clear();
        }
    }

    protected int getGroupIndex(int obsIndex){   
        Object nodeGroupVar = roleManager.getVariable(nodeGroupRole, 0);
        if (nodeDataFilter == null || 
                nodeGroupVar == null || 
                nodeGroupTable == null || nodeGroupTable.size() == 0){
            return -1;
        } 

        // Out-of-range observation indexes return -1, the same as "no group".
        if (obsIndex >= 0 && obsIndex < nodeDataFilter.getNumberObservations(-1)) {
            // The lookup key is the formatted value, so a match depends on the table keys being
            // stored in that same form.
            Object groupValue = nodeDataFilter.getFormattedValue(nodeGroupVar, obsIndex, null);
            
            return getGroupIndex(groupValue);
        }

        return -1;
    }


    protected int getGroupIndex(Object groupValue){  
        int groupIndex;
        if (groupValue == null){
            return -1;
        }

        if (nodeGroupTable == null || nodeGroupTable.size() == 0){
            return -1;
        }

        Object o = null;
        if ((o = nodeGroupTable.get(groupValue)) == null) {
            groupIndex = -1;
        }
        else {    
            groupIndex = ((Integer) o).intValue();    
        }

        return groupIndex;
    }

    /**
     * Build the tree from the input data.
     * @see {link com.ralnoro.graphics.silk.interfaces.RenderInterface}
     */
    public boolean build(Object buildData) {
        // Builds only when forced with Boolean.TRUE or when a role change has set rebuildRequired.
        // Otherwise it returns false and leaves all state as it is.
        if (!Boolean.TRUE.equals(buildData) && 
            !isRebuildRequired()) {
            return false;
        }
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        Object fromVar = getFromVar();
        Object toVar = getToVar();
        if (nodeDataFilter == null || idVar == null || 
            fromVar == null || toVar == null) {
            // Without a node filter, an ID variable and a from/to pair, the chart is marked empty
            // and nothing is laid out.
            noData = true;
            return false;
        }
        
        noData = false;
        treeDepthChanged = true;
        buildMetaData();        

        // build tree structure - used for layout purposes
        children = buildChildrenInfo();                
        
        // compute node sizes
        computeNodeSizes();

        // Build the tree, compute node deltas
        buildTree();                                
                                
        // Cleared after the first buildTree, so the tree-state, focus and pending-root steps below
        // run against a built tree without setting the flag again.
        rebuildRequired = false;
        
        boolean treeBuildRequired = false;       

        if (treeState != null) {
            setTreeState(treeState);
            treeBuildRequired = true;
        }
                 
        // if its a nodeFocus layout, make sure enough nodes are expanded to show the focus node 
        if (treeLayout == 5) {  
            int expLevel;
            if (oldLayoutFocusNodeIdx != -1){                                  
                Object oldFocusNode = getNodeId(oldLayoutFocusNodeIdx);
                int focusNodeDepth = getDepth(oldFocusNode);
                
                // In the nodeFocus layout (5), expansion depth is 1 whenever the remembered focus
                // node is below the root, and 0 otherwise. With no remembered focus, a
                // treeExpansionLevel above 0 also gives 1.
                expLevel = (focusNodeDepth >= 1) ? 1 : 0;
            }
            else {                
                //oldFocusNodeIdx not set yet, and the layout is nodeFocus layout
                if (treeExpansionLevel <= 0) {
                    expLevel = 0;
                }
                else {
                    expLevel = 1;
                }
            }      
            expandTree(expLevel);
            
            treeBuildRequired = true;
        }
        else if (treeExpLevelChanged) {            
            setTreeExpansionLevel(treeExpansionLevel, false);
            treeBuildRequired = true;
        }
            
                
        if (pendingRoots != null && pendingRoots.size()> 0) { 
            //setRoot/setNode was called before the tree had been built--reapply it now            
            for (int i = 0; i < pendingRoots.size(); i++) {
                // Roots requested before a build are applied now, in request order, and then
                // dropped so they are applied only once.
                setRoot(pendingRoots.elementAt(i));
            }
            
            pendingRoots.removeAllElements();
            
            treeBuildRequired = true;
        }        
      
        if (treeBuildRequired) {
            //If the tree was modified during the previous steps, rebuild the tree
            buildTree();
        }  
        
        // reset origin so some part of the graphic is still in the graphic view
        if (scaledPreferredWidth > compWidth || scaledPreferredHeight> compHeight) {
            // The origin is reset only when the scaled tree overflows the component in either
            // direction.
            initOrigin();
        }        

        // position the origin so the selected node is the center of the viewable area
        if (viewCenterX >= 0 && viewCenterY >= 0) {                            
            setViewCenter(viewCenterX, viewCenterY); 
        }      
                    
        // center the view on the context node
        if (viewContextNodeId != null) {
            // The context node is applied after the view centre, so it is the last step to
            // position the origin.
            setViewContext(viewContextNodeId, viewContextXPos, viewContextYPos);
        }        
    
        initScaledDimensions();
        // notify listeners of the new height/width
        changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
        return true;
    }

    public boolean buildAndDraw(Object buildData, Object drawContext, Object drawData) {
        // The result of build is ignored, so this method always reports true even when nothing was
        // built.
        build(buildData);
        draw(drawContext, false);
        return true;
    }

    public boolean create(Object createData) {        
        return false;
    }

    public boolean isRebuildRequired(){        
        return rebuildRequired;
    }

    public Object[] getDataIds() {
        return new String[] {"Nodes", "Links"};
    }

    public Object getDataSource(){
        return getDataSource(null);
    }

    public Object getDataSource(Object id){         
        // Only the exact string "Links" returns the link model; every other id, null included,
        // returns the node model.
        if ("Links".equals(id)) {
            return linkDataModel;
        }
        else {
            return nodeDataModel;
        }
    }

    public boolean setDataSource(Object source, Object id) {
        
        DataFilterReadInterface dfri = FilterFactory.getDataSourceFilter(source);
        // If no filter can be made for the source, the models and filters stay unchanged and false
        // is returned.
        if (dfri != null) {
            int dm = -1;
            if (id instanceof Number) {
                // A numeric id of 1 selects the link data just as "Links" does. Any other id, null
                // included, selects the node data.
                dm = ((Number)id).intValue();
            }
            roleManager.setDataset(id, dfri);
            if ("Links".equals(id)||(dm == 1) ) {
                linkDataModel = source;
                linkDataFilter = dfri;
                linkDataFilter.addDataFilterListener(this);
            }
            else {
                nodeDataModel = source;
                nodeDataFilter = dfri;
                nodeDataFilter.addDataFilterListener(this);
            }
            return true;
        }   
        return false;
    }

    public boolean setDataSource(Object source) {
        return setDataSource(source, null);
    }

    public boolean addRole(Object variableId, Object role){        
        return roleManager.addRole(variableId, role);
    }

    public void addRoleListener(RoleListenerInterface listener){}        
    public Object getAllVariables(Object role){     
        return roleManager.getAllVariables(role);    
    }    
    
    public Object getLimit(Object role){
        return roleManager.getLimit(role);
    }

    public int getMaxAllowed(Object role){

        return roleManager.getMaxAllowed(role);
    }

    public Object getRole(Object variableId){
        return roleManager.getRole(variableId);
    }

    public Object getRoleValue(Object role, int which){       
        // Not used.
        return null;
    }
    
    public Object getSortOrder(Object role){
        
        return roleManager.getSortOrder(role);     
    }   

    public Object[] getSupportedRoles(Object id, boolean discrete){    
        
        return roleManager.getSupportedRoles(id, discrete);    
    }

    public Object[][] getSupportedSortableRoles() {
        return roleManager.getSupportedSortableRoles();        
    }

    public int[] getSupportedSortDirections(Object role){
        
        return roleManager.getSupportedSortDirections(role);
    }

    public Object getVariable(Object role) {
        
        return roleManager.getVariable(role, 0);
    }    

    public boolean isDiscrete(Object role){
        
        return roleManager.isDiscrete(role);  
    }    

    public boolean removeRole(Object variableId, Object role){
        
        return roleManager.removeRole(variableId, role);
    }

    public void removeRoleListener(RoleListenerInterface listener){}

    public boolean requiresMultipleRoleAssignments(){          
        return roleManager.requiresMultipleRoleAssignments();
    }
    public boolean setDiscrete(Object role, boolean discrete ){        
                
        return roleManager.setDiscrete(role, discrete);
    }

    public boolean setLimit(Object role, Object value ){
    
        return roleManager.setLimit(role, value);
    }
    public boolean setRole(Object variableId, Object role) {

        return roleManager.setRole(variableId, role);
    }

    public boolean setSortOrder(Object role, Object order ){         
        
        return roleManager.setSortOrder(role, order);
    }
    
    public boolean supportsMultipleAssignments(Object role){         
        
        return roleManager.supportsMultipleAssignments(role);
    }
    private boolean handleSetRole(RoleEvent e){
        switch (e.role) {
            case 2:
                // Setting role 2 drops any variable on nodeGroupRole, and setting role 6 drops any
                // variable on nodeColorRole, so the two are never both assigned. reinitColorRamp
                // is set first so initColorRamp rebuilds the ramp.
                reinitColorRamp = true;                
                initColorRamp();                        
                if (roleManager.getVariable(nodeGroupRole, 0) != null){    
                    roleManager.removeRole(roleManager.getVariable(nodeGroupRole, 0), nodeGroupRole);
                }                
                break;
            case 6:
                // The group map is rebuilt before the legend name is chosen, so lookups match the
                // new group variable.
                buildGroupIndexMap();   
                if (e.type == 3){
                    currentLegend = null;  
                }
                else{
                    currentLegend = nodeGroupRole.toString();
                }
                if (roleManager.getVariable(nodeColorRole, 0) != null){
                    roleManager.removeRole(roleManager.getVariable(nodeColorRole, 0), nodeColorRole);
                }
                break;
            case 26:
            case 27:
            case 45:
            case 46:
                // These roles change tree structure or sizes, so the next build is marked as
                // required instead of rebuilding here.
                rebuildRequired = true;                
                break;                       
            case 64:        
                // iconCache must already exist; a null cache throws here.
                iconCache.clear();
                break;                        
            default:
                break;
        }
        
        return true;
    }
    
    private boolean handleRemoveRole(RoleEvent e){
        switch (e.role) {
            case 2:
                clearColorRamp();                        
                break;
            case 6:
                currentLegend = null;  
                break;
            case 26:
            case 27:
            case 45:
            case 46:
                rebuildRequired = true;
                break;                     
            case 64:        
                iconCache.clear();
                break;                        
            default:
                break;
        }                
        return true;
    }
    
    

    public void roleChanged(RoleEvent e) {
        // Types 1 and 2 are treated as a set and type 3 as a removal; any other type is ignored.
        switch (e.type) {
            case 1:
            case 2:                                
                handleSetRole(e);  
                break;
            case 3:
                handleRemoveRole(e);
                break;            
        }        
    }
    
    protected Object getFromVar(){
        // A parent-ID variable takes precedence over the link roles, so with one assigned the
        // edges come from the node data (parent ID to ID).
        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        if (parentIdVar != null) {            
            return parentIdVar;
        }        
        
        Object linkFromVar = roleManager.getVariable(linkFromRole, 0);
        if (linkFromVar != null) {                
            return linkFromVar;        
        }        

        return null;
    }

    protected Object getToVar(){
        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        Object idVar = roleManager.getVariable(nodeIDRole, 0);

        // The ID variable is the target only when a parent-ID variable is also assigned; otherwise
        // the link "to" role is used.
        if ((parentIdVar != null && idVar != null)) {
            return idVar;        
        }        
                
        Object linkToVar = roleManager.getVariable(linkToRole, 0);
        if (linkToVar != null) {                
            return linkToVar;
        }
        
        return null;                
    }
    
    public java.awt.Point getOrigin(){
        return origin;
    }
    
    public int getPreferredHeight() {
        // Fit type 0 fits both directions to the component, type 1 fits only the width and type 2
        // only the height. Any other type uses the scaled size in both directions, which is what
        // scrolls.
        if (zoomFitType == 0 || zoomFitType == 2) {
            return compHeight;
        }
        else {
            return scaledPreferredHeight;
        }
    }
    
    public int getPreferredWidth() {
        if (zoomFitType == 0 || zoomFitType == 1) {
            return compWidth;
        }
        else {
            return scaledPreferredWidth;
        }
    }
    
    public void setOrigin(java.awt.Point origin, boolean scaleX, boolean scaleY) {
        //programatically set the origin
        int ox = origin.x;
        if (scaleX) {
            // Scaled coordinates are divided by zoomScale to get unscaled ones. Example: x 300 at
            // zoom 2 gives 150.
            ox = (int)(ox / zoomScale);
        }
        
        int oy = origin.y;
        if (scaleY) {
            oy = (int)(oy / zoomScale);
        }
        
        // No range check is made, so the origin is used even if the drawing no longer fills the
        // view. The buffer is marked stale so the next draw repaints from the new origin.
        setOrigin(ox, oy, false); //user should ensure setting new value wont cause graphic to not fill the viewable area
        backBufferValid = false;
        repaint();
    }
    
    public Dimension getPreferredScrollableViewportSize() {
        // Fixed 400 x 400 viewport, whatever the tree size.
        return new Dimension(400, 400); 
    }
    
    /**
     * Return false to indicate that the graphic does not specifically fit
     * to the the current height of the viewable area
     */
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
    
    /**
     * Return false to indicate that the graphic does not specifically fit
     * to the the current width of the viewable area
     */
    public boolean getScrollableTracksViewportWidth() {
        return false; 
    }
    
    public int getScrollableUnitIncrement_New(Rectangle visibleRect, int orientation, int direction) {
        //
        //  orientation SwingConstants.HORIZONTAL, SwingConstants.VERTICAL.
        //  direction less than zero to scroll up/left, greater than zero for down/right.
        //  It is not wrong if this method returns a value larger than visibleRect.
        //
        int currentPosition = 0;
        int unitIncrement = 10;
        
        if (orientation == SwingConstants.HORIZONTAL) {
            currentPosition = visibleRect.x;
            if (maxWidth != 0) {
                unitIncrement = maxWidth;
            }
        }
        else {
            currentPosition = visibleRect.y;
            if (maxHeight != 0) {
                unitIncrement = maxHeight;
            }
        }
        if (direction < 0) {
            //scroll up
            int newPosition = currentPosition -  (currentPosition / unitIncrement) * unitIncrement;
            return (newPosition == 0) ? unitIncrement : newPosition;        
        } 
        else {
            //scroll down
            /*
             *  Compute room left in current block, scaled by the zoom factor
             */
            return (int) (((currentPosition / unitIncrement + 1) * unitIncrement - currentPosition) * zoomScale);            
        }
    }
    
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        //
        //  visibleRect is the current visible rectangle
        //  orientation SwingConstants.HORIZONTAL, SwingConstants.VERTICAL.
        //  direction less than zero to scroll up/left, greater than zero for down/right.
        //
        int unitIncrement = 10;
        if (orientation == SwingConstants.HORIZONTAL) {
            if (scaledMaxWidth != 0) {
                unitIncrement = scaledMaxWidth;
            }
            // A page step keeps one node's extent of overlap. Visible width 400, scaledMaxWidth
            // 100 and zoom 1 give 300.
            return (int) ((visibleRect.width - unitIncrement) * zoomScale);
        }
        else {
            if (scaledMaxHeight != 0) {
                // The vertical step is checked against scaledMaxHeight but uses the unscaled
                // maxHeight plus 8.
                unitIncrement = maxHeight + 8;
            }
            return (int) ((visibleRect.height - unitIncrement) * zoomScale);
        }
        
    }    
    
    /**
     * Compute room left in current block, which is the position to the end of current block less current position
     * firstLessThanMaxPosition is the first position in current block less than (max / unitIncrement ) * unitIncrement
     * distanceToNext is block size - (currentPosition - firstLessThanMaxPosition)
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        int currentPosition = 0;
        int unitIncrement = 10;
        
        if (orientation == SwingConstants.HORIZONTAL) {
            currentPosition = visibleRect.x;
            if (scaledMaxWidth != 0) {
                unitIncrement = scaledMaxWidth;
            }
        }
        else {
            currentPosition = visibleRect.y;
            if (scaledMaxHeight != 0) {
                unitIncrement = scaledMaxHeight;
            }
        }
        
        if (direction < 0) {
            // Same stepping as getScrollableUnitIncrement_New but on scaled node sizes and without
            // zoom. unitIncrement is never 0, since a 0 maximum keeps the default of 10.
            int newPosition = currentPosition -  (currentPosition / unitIncrement) * unitIncrement;
            return (newPosition == 0) ? unitIncrement : newPosition;        
        } 
        else {
            // Position 25 with a block of 10 gives 30 - 25 = 5; position 30 gives a full 10.
            return ((currentPosition / unitIncrement) + 1) * unitIncrement - currentPosition;            
        }
    }   
    
    
}
