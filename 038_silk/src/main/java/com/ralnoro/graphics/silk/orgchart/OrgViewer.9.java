package com.ralnoro.graphics.silk.orgchart;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeFindInterface;
import com.ralnoro.graphics.silk.interfaces.UpdateInterface;
import com.ralnoro.graphics.silk.util.RoleManager;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.util.nld.NLDScrollPaneInterface;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;

public class OrgViewer extends JComponent
                       implements RoleListenerInterface, RenderInterface, UpdateInterface,
                                  RoleInterface, PropertyInterface, NLDScrollPaneInterface,
                                  TreeFindInterface, DataFilterListenerInterface, ActionListener {

    protected DataFilterReadInterface nodeDataFilter = null;
    protected DataFilterReadInterface linkDataFilter = null;

    protected SILKNumber nodeIDRole;
    protected SILKNumber nodeParentIDRole;
    protected SILKNumber nodeLabelRole;
    protected SILKNumber nodeURLRole;
    protected SILKNumber nodeHasChildrenRole;

    protected RoleManager roleManager = null;

    protected int treeLayout = 2;

    /**
     * The node at which the tree will be rooted. Defaults to the pure root node.
     */
    protected Object rootNodeId = null;

     /**
      * Hashtable mapping from the node Id to the node index used in the datafilter.
      */
    protected Hashtable idToIndexMap = null;

    /**
     * Hashtable mapping from the node Id to the node index in the dataFilter
     * containing all the links.
     */
    protected Hashtable idToIndexMapInLinkModel = null;

    /**
     * Node's x positions (in horizontal axis) in the model. Increasing x -> right.
     */
    protected int [] xPosition = null;

    /**
     * Node's y position in the model. Increasing y -> down.
     */
    protected int [] yPosition = null;

    /**
     * This array is allocated & populated for all of the nodes (not just the
     * visible ones).
     */
    protected boolean [] collapsed = null;

    /**
     *  Tells whether the nth node in datafilter is visible or not
     */
    protected boolean [] visible = null;

    /**
     * The viewport origin coordinate.
     */
    private Point origin = null;

    private Image expandIcon = null;

    /**
     * The node that currently has the focus.
     */
    protected Object focusNodeId = null;

    private ArrayList [] children = null;

    private boolean breadthOrderBuilt = false;

    /**
     * The levels are counted relative to the root
     */
    protected ArrayList[] depthList = null;

    /****************************  ROOTS HANDLING *******************************/

    protected Stack rootsStack = null;

    /**
     * Hashtable. key is the root node & the object stored is the
     * information about the tree in the form of node id --> boolean
     * mapping( whether the node is collapsed or not)
     */
    protected Hashtable collapsedNodes= null;
    /*************************zoom ****************************************/
    protected int [] linearNodeStart = null;
    protected int [] linearNodeEnd = null;
    protected boolean treeDepthChanged = false;

    /* for zoom */
    private boolean zoomValueSelected = true;
    private int zoomFitType = 0;
    private boolean reInitZoomScale = true;
    private double zoomScale = 1;

    /**
     * Returns the index of the node whose handle contains the point (x,y),
     * or -1 if there is none.
     */
    protected int lensGetHandleAt(int x, int y) {
        if (xPosition == null || yPosition == null) {
            return -1;
        }
        if ((linearNodeStart == null) || (linearNodeEnd == null)) {
            return -1;
        }

        //y is the raw position of the mouse on the panel
        //origin contains the current viewport
        //hence y is the raw position of a point on the view
        int worldY = (int) (origin.y + y);

        //find out which level we are currently at
        int level = getLevelAtPosition(worldY);

        int handleIconWidth=1;
        int handleIconHeight=1;
        //get node image dimensions
        if (expandIcon != null) {
            handleIconWidth = expandIcon.getWidth(this);
            // Half the icon height is used as the handle height. Image.getWidth and getHeight
            // return -1 while the size is unknown, giving a rectangle that contains nothing.
            handleIconHeight = expandIcon.getHeight(this)/2;
        }

        int halfHandleIconWidth = handleIconWidth/2;
        int halfHandleIconHeight = handleIconHeight/2;

        //construct an empty rectangle of this size
        Rectangle r = new Rectangle(0,0,(int)(handleIconWidth* zoomScale), (int)(handleIconHeight* zoomScale));

        int nIndex;
        double [] hloc = new double[2];
        double[] t = null;
        double[] pt1 = new double[2];

        //iterate out from the node in the centre of the screen (center)
        //until we find one that contains the mouse (x,y)
        for(int j= linearNodeStart[level]; j<=linearNodeEnd[level] && depthList[level] != null && depthList[level].size() != 0; j++) {
            nIndex = getNodeIndex(depthList[level].get(j));

            //find out where the node index is rendered
            if ((t = getHandlePosition(nIndex,hloc))!= null)
            {
                // The returned array is reused as the buffer for the next node.
                hloc =t;
                pt1= project(hloc[0], hloc[1], pt1);
                //use the xy coord as the corner of the rectange
                //ending in the lower right
                //so that only points inside or down/right of the rectange match
                r.x= (int) (pt1[0]-halfHandleIconWidth);
                // In this window the rectangle's top edge sits at the handle's y. The two loops
                // below centre it vertically.
                r.y =(int) pt1[1];

                // Position and size are both multiplied by zoomScale, so the test runs in zoomed
                // panel pixels.
                r.x = (int)(r.x *zoomScale);
                r.y = (int)(r.y *zoomScale);
                //see if the final rectange contains the mouse
                if(r.contains(x,y))
                    return nIndex;
            }
        }

        //this is a seperate loop, since the node upstream of center should
        //be the first one to check
        for(int j= linearNodeStart[level]-1; j>=0 && depthList[level] != null && depthList[level].size() != 0; j--) {

            nIndex = getNodeIndex(depthList[level].get(j));

            //find out where the node index is rendered
            if ((t = getHandlePosition(nIndex,hloc))!= null)
            {
                hloc =t;
                pt1= project(hloc[0], hloc[1], pt1);
                //use the xy coord as the corner of the rectange
                //ending in the lower right
                //so that only points inside or down/right of the rectange match
                r.x= (int) (pt1[0]-halfHandleIconWidth);
                r.y =(int) (pt1[1]-halfHandleIconHeight);
                r.x = (int)(r.x *zoomScale);
                r.y = (int)(r.y *zoomScale);
                //see if the final rectange contains the mouse
                if(r.contains(x,y))
                    return nIndex;
            }
        }

        for(int j= linearNodeEnd[level]; j<depthList[level].size() && depthList[level] != null && depthList[level].size() != 0; j++) {

            nIndex = getNodeIndex(depthList[level].get(j));

            //find out where the node index is rendered
            if ((t = getHandlePosition(nIndex,hloc))!= null)
            {
                hloc =t;
                pt1= project(hloc[0], hloc[1], pt1);
                //use the xy coord as the corner of the rectange
                //ending in the lower right
                //so that only points inside or down/right of the rectange match
                r.x= (int) (pt1[0]-halfHandleIconWidth);
                r.y =(int) (pt1[1]-halfHandleIconHeight);
                r.x = (int)(r.x *zoomScale);
                r.y = (int)(r.y *zoomScale);
                //see if the final rectange contains the mouse
                if(r.contains(x,y))
                    return nIndex;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the visible node whose handle contains the
     * point (x,y), or -1 if there is none.
     */
    protected int linearGetHandleAt(int x, int y) {
        double[] hloc = new double[2];
              int handleIconWidth=1;
              int handleIconHeight=1;
              //get node image dimensions
              if (expandIcon != null) {
                  handleIconWidth = expandIcon.getWidth(this);
                  handleIconHeight = expandIcon.getHeight(this);
              }
              // Layout 2 uses the full icon height with the handle centred vertically. Other
              // layouts use half the height with the top edge at the handle's y.
              if (treeLayout != 2)
                      handleIconHeight=handleIconHeight/2;
              int halfHandleIconWidth = handleIconWidth/2;
                	int halfHandleIconHeight = handleIconHeight/2;

              //construct an empty rectangle of this size
              Rectangle r = new Rectangle(0,0,(int)(handleIconWidth* zoomScale), (int)(handleIconHeight* zoomScale));

        if (xPosition == null)
            return -1;

        // Nodes are scanned in index order, and the first visible node whose handle contains the
        // point wins.
        for (int i = 0; i < xPosition.length; i++) {
            //only visible nodes can show a handle
            if (isNodeVisible(i)) {
              double[] t = getHandlePosition(i, hloc);
              if (t != null) {
                  hloc=t;
                  r.x = (int)hloc[0]-halfHandleIconWidth;
                  if (treeLayout != 2)
                      r.y = (int)(hloc[1]);
                  else
                      r.y = (int)hloc[1]-halfHandleIconHeight;
               	  // The corner is projected to panel coordinates, then scaled. For example, a
               	  // projected corner of (40, 10) at zoomScale 1.5 gives (60, 15).
               	  double[] pt = project(r.x,r.y, null);
                   r.x=(int) (pt[0]*zoomScale);
                   r.y=(int) (pt[1]*zoomScale);
                  if (r.contains(x,y))
                      return i;
              }
            }
      }
        return -1;
    }

    /*
     positions are world coordinates;
     use  project (x,y) to convert world coordinates to panel coordinates
     */
    protected boolean setPosition(int nodeIndex, int x, int y) {
        // Only xPosition is range-checked. yPosition must be at least as long.
        if (xPosition == null || nodeIndex < 0 || nodeIndex >= xPosition.length)
            return false;
        xPosition[nodeIndex] = x;
        yPosition[nodeIndex] = y;
        return true;
    }


    protected int getXPosition(int nodeIndex) {
        // An invalid index and a stored coordinate of -1 both return -1.
        if (xPosition == null || nodeIndex < 0 || nodeIndex >= xPosition.length)
            return -1;
        return xPosition[nodeIndex];
    }


    protected int getYPosition(int nodeIndex) {
        if (yPosition == null || nodeIndex < 0 || nodeIndex >= yPosition.length)
            return -1;
        return yPosition[nodeIndex];
    }

    protected String getURL(int nodeIndex) {
        if (nodeDataFilter == null || nodeIndex < 0 || nodeIndex >= nodeDataFilter.getNumberObservations(-1))
            return null;
        Object nodeURLVar = roleManager.getVariable(nodeURLRole, 0);
        if (nodeURLVar == null)
            return null;
        Object o = nodeDataFilter.getValue(nodeURLVar, nodeIndex);
        if (o == null)
            return null;
        return o.toString();
    }

    /**
     * Returns whether the node data marks the node at the given
     * nodeIndex as having children.
     */
    protected boolean hasChildren(int nodeIndex) {
        if (nodeDataFilter == null || nodeIndex < 0 || nodeIndex >=
nodeDataFilter.getNumberObservations(-1))
            return false;
        Object hasChildrenVar = roleManager.getVariable(nodeHasChildrenRole, 0);
        if (hasChildrenVar == null)
            return false;
        Object o = nodeDataFilter.getValue(hasChildrenVar, nodeIndex);
        if (o == null)
            return false;
        // A Boolean TRUE, or any value whose text is "true" in any case, counts as having
        // children. Everything else, including null, does not.
        if (Boolean.TRUE.equals(o))
            return true;
        if ("true".equalsIgnoreCase(o.toString()))
            return true;
        return false;
    }

    public Hashtable getTreeState() { //bring the current tree's state to the default save state
        // Snapshot of the tree under the current root, in the format setTreeState accepts.
        return saveState(rootNodeId,null);
    }

    private Hashtable treeState = null;
    public void setTreeState(Hashtable collapsed) { //set default restore state to the incoming state

        if(collapsed == null)
          return;

        //If a rebuild is pending keep the state, otherwise restore it now
        if(isRebuildRequired())
          treeState = collapsed;
        else {
          treeState = null;
          restoreState(rootNodeId, collapsed);
          // This empties the caller's table once it has been applied. When a rebuild is pending,
          // the table is kept by reference and left intact.
          collapsed.clear();
        }
    }

    private void restoreState(Object n, Hashtable collapsed) {
        int index = -1;
        ArrayList children = null;
        Object o = null;
        boolean hideSubtree = false;

        if(n == null || collapsed == null)
          return;

        index = getNodeIndex(n);
        setNodeVisible(index, true); //expand/display the selected node.

        children = getChildren(n);
        // Leaves are made visible but their table entry is never read.
        if (children == null)
            return;
        // Nodes missing from the table keep their current collapse flag but are still descended.
        // Values must be Boolean or the cast fails.
        if (collapsed.containsKey(n)) {
          hideSubtree = ((Boolean) collapsed.get(n)).booleanValue();
          if (hideSubtree != isCollapsed(index))
            setCollapsed(index, hideSubtree, false);
          // Below a collapsed node the visibility set by setCollapsed stands, so the descent
          // stops.
          if (hideSubtree)
            return;
        }

        for (int i = 0; i < children.size(); i++) {
            o = children.get(i);
            restoreState(o,collapsed);
        }
    }

    private Hashtable saveState(Object n, Hashtable h) {
      if(n == null)
        return null;

      if(h == null)
        h = new Hashtable();

      int index = getNodeIndex(n);
      ArrayList children = getChildren(n);

      // A leaf, whether its children are null or empty, is always stored as false, even if its
      // flag is set.
      if (isCollapsed(index) && children != null && children.size() > 0) {
        h.put(n,new Boolean(true));
        // Only layout 5 records the state of nodes below a collapsed node. Otherwise the descent
        // stops here and those nodes are absent from the table.
        if(treeLayout == 5) //store the deep save tree state
        if (children != null) {
            Object o1 = null;
            for (int i = 0; i < children.size(); i++) {
                o1 = children.get(i);
                saveState(o1,h);
            }
        }
      }
      else{
        h.put(n,new Boolean(false));
        if (children != null) {
            Object o1 = null;
            for (int i = 0; i < children.size(); i++) {
                o1 = children.get(i);
                saveState(o1,h);
            }
        }
      }
      return h;
    }


    private Vector pendingRoots = new Vector();

    /**
     * attempts to set rootNodeId to the given node.
     * Creates a waiting queue if rebuild is pending.
     */
    public void setRoot(Object nId) {
        // Null ids and the current root are ignored.
        if (nId == null || nId.equals(rootNodeId)) {
            return;
        }

        if (isRebuildRequired()) {
            // Roots requested during a pending rebuild are queued in request order. Repeats are
            // not filtered out.
            pendingRoots.add(nId);
        } else {
            setViewRoot(nId, false);
        }
    }

    protected boolean setViewRoot(Object nodeId, boolean fireRebuild) {
        Hashtable collapsed =null;

        if (nodeId == null || nodeId.equals(rootNodeId) || nodeDataFilter == null)
            return false;

        if (rootsStack == null)
            rootsStack = new Stack();
        // The previous root is pushed before rootNodeId changes. lastRoot pops it to return.
        rootsStack.push(rootNodeId);

        if (collapsedNodes == null)
            collapsedNodes = new Hashtable();

        // The saved table also holds the new root's subtree, provided it lies under expanded
        // nodes. It is reused below to restore that subtree under the new root.
        collapsed = saveState(rootNodeId,null);
        collapsedNodes.put(rootNodeId,collapsed);

        //collapse selected node from current tree to avoid hierarchy issues later
        setCollapsed(getNodeIndex(rootNodeId), true, false);
        setNodeVisible(getNodeIndex(rootNodeId),false);

        //set selected node as new root to establish new hierarchy/tree
        rootNodeId = nodeId;

        //restore the collapsed states of the child nodes using previously saved object
        restoreState(rootNodeId, collapsed);

        if (fireRebuild) {

            //rebuild to reflect changes if folded
            updateView(true, true);

            setFocusNode(rootNodeId);
            repaint();

        }
        breadthOrderBuilt = false;
        return true;
    }

    protected boolean lastRoot(boolean rebuild){  //restore root to previous root
       Object o=null;
       Object nodeId = null;
       Object tempNodeId = null;

       if(rootsStack == null || rootsStack.size() < 1)
        return false;

       Object prevRoot = rootNodeId;

       nodeId = (Object)rootsStack.pop();
       // A null entry is still popped and discarded here, so the stack shrinks even when false is
       // returned.
       if(nodeId == null)
         return false;

       // Captured before rootNodeId changes, because the restore below overwrites these flags.
       Hashtable prevRootCollapsed =saveState(prevRoot,null);

       tempNodeId = nodeId;

       rootNodeId = nodeId;
       // Each saved table is used once and dropped, so the map only holds entries for roots still
       // on the stack.
       o = collapsedNodes.get(tempNodeId);
       collapsedNodes.remove(tempNodeId);

       if(o instanceof Hashtable ) {
         Hashtable collapsed = (Hashtable)o;
        restoreState(rootNodeId, collapsed);
       }
       //restore the subtree state of the previous root
       restoreState(prevRoot, prevRootCollapsed);

    if (rebuild) {

      breadthOrderBuilt = false;
      updateView(true, true);

      setFocusNode(rootNodeId);
      repaint();

    }

     return true;
    }

    //goes back through all stored roots to the original root
    protected void backToOriginalRoot(boolean rebuild){
    	if (rootsStack == null || rootsStack.isEmpty()) return;
      while(!rootsStack.isEmpty())
        lastRoot(false);
      if (rebuild){
        breadthOrderBuilt = false;
        updateView(true, true);

        setFocusNode(rootNodeId);
        repaint();
      }
    }

    /* This function goes up the natural heirarchy of the tree and if it finds out that
     * some ancesters of this node are collapsed, it expands them to make this node visible on the
     * view
     */
    protected boolean unhidePathToNode(Object n) {

        int nodeIndex = getNodeIndex(n);

        if (n == null)
            return false;
        if (isNodeVisible(nodeIndex))
            return true;
        Object parent = getParentNodeId(n);
        int parIndex;

        ArrayList ancestry = new ArrayList(20);
        while (parent != null) {
            // Ancestors are collected root-first. Collection stops at the first visible collapsed
            // ancestor, the highest one still shown, or runs up to the top when there is none.
            ancestry.add(0, parent);
            parIndex = getNodeIndex(parent);
            if (isNodeVisible(parIndex) && isCollapsed(parIndex))
                break;
            parent = getParentNodeId(parent);
        }
        if (ancestry.size() > 0) {
            openPath(n,ancestry);
        }

        // true is also returned when no ancestor was opened.
        return true;
    }


    protected void openPath(Object node, ArrayList ancestry) {

        if (node == null || ancestry == null || ancestry.size() == 0)
            return;

        Object n;
        int nIndex;

        // Top-down order matters. Expanding an ancestor makes the next one visible, and only then
        // does it pass the visibility test and get expanded.
        for (int i = 0; i < ancestry.size(); i++) {

            n = ancestry.get(i);
            nIndex = getNodeIndex(n);
            if (isNodeVisible(nIndex) && isCollapsed(nIndex)) {
                setCollapsed(nIndex, false, false);
            }
        }
    }

    protected void setSubtreeVisible(int nodeIndex, boolean visible) {

        Object nodeId = getNodeId(nodeIndex);

        if (nodeId == null)
            return;

        setNodeVisible(nodeIndex, visible);
        // When showing, a collapsed node is shown but its descendants stay hidden. When hiding,
        // the whole subtree is hidden. Recursion depth equals subtree depth.
        if (visible && isCollapsed(nodeIndex))
            return;
        ArrayList children = getChildren(nodeId);
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                setSubtreeVisible(getNodeIndex(children.get(i)), visible);
            }
        }

    }

    /**
     * Collapses all expanded nodes at the given level. Where the focus
     * node lies deeper than a collapsed node, the focus node state is
     * stored for that node.
     */
    protected void collapseNodesAtLevel(int level) {

     //verify that the level value is valid.
     if(depthList == null || level < 0 || level >= depthList.length)
         return;

        Object n;
        int nodeIndex;
      for (int i = 0; i < depthList[level].size(); i++) {
            n = depthList[level].get(i);
            nodeIndex = getNodeIndex(n);
          if (!isCollapsed(nodeIndex)) {
              if (setCollapsed(nodeIndex, true,false)) {
                  //collapse that removes the focus node is allowed.
              if (getDepth(focusNodeId) > getDepth(n))
                storeFocusNodeState(n, focusNodeId);
              }
          }
      }
    }

 /**
     * Expands or collapses this node and rebuilds the view.
     */
    protected boolean setCollapsed(int nodeIndex, boolean collapse) {
        return setCollapsed(nodeIndex, collapse, true);
    }

    /**
     * This routine also needs a flag that is set when you don't want
     * to buildLayout via updateView. Eg. when you are not done with
     * setCollapsed() on multiple nodes (from collapseNodesAtLevel).
     */
    protected boolean setCollapsed(int nodeIndex, boolean collapse, boolean buildAndDraw) {
        if (collapsed == null || nodeIndex < 0 || nodeIndex >= collapsed.length)
            return false;

        // Nodes with no child list cannot be collapsed, and false is returned.
        if (getChildren(getNodeId(nodeIndex)) == null)
            return false;
        collapsed[nodeIndex] = collapse;
        setSubtreeVisible(nodeIndex, !collapse);
        // setSubtreeVisible also hid the node itself on collapse, so it is shown again here.
        setNodeVisible(nodeIndex, true);

        // Set even when the rebuild is deferred, so a later build sees the depth change.
        treeDepthChanged = true;
        if (buildAndDraw) {
            updateView(true, false);
        }

        return true;
    }

    protected boolean isCollapsed(int nodeIndex) {
        if (collapsed == null || nodeIndex < 0 || nodeIndex >= collapsed.length)
            return true;
        return collapsed[nodeIndex];
    }

  protected void setNodeCollapsed(int nodeIndex) {
        if (nodeIndex < 0 || nodeIndex >= this.collapsed.length)
            return;
        Object nId = getNodeId(nodeIndex);
        boolean collapsed = isCollapsed(nodeIndex);

        if (treeLayout == 5) {
            // In layout 5 every expanded node on this node's level is collapsed first. The level
            // comes from the zoom-scaled y position. Level 0 is never bulk collapsed.
            int l = getLevelAtPosition((int)(getYPosition(nodeIndex)*zoomScale));
            if (l > 0)
                collapseNodesAtLevel(l);
        }

        if (zoomFitType == 0 ||
            zoomFitType == 1 || zoomFitType ==
            2) {
            // For zoom fit types 0 to 2 with a selected zoom value, reInitZoomScale is cleared
            // before the rebuild that setCollapsed triggers.
            if (zoomValueSelected)
                reInitZoomScale = false;
        }

        // collapsed was read before any bulk collapse, so this toggles the node from its state at
        // the time of the click. In layout 5 an expanded node ends up collapsed, and a collapsed
        // node is expanded while the rest of its level is collapsed.
        setCollapsed(nodeIndex, !collapsed);

        // Focus goes back to the node stored for nId by an earlier level collapse. If none is
        // stored, focus moves to the toggled node.
        if (!restoreFocusNodeState(nId))
            setFocusNode(nId);
    }

    protected boolean setNodeVisible(int nodeIndex, boolean vis) {
        if (visible == null || nodeIndex < 0 || nodeIndex >= visible.length)
            return false;
        visible[nodeIndex] = vis;
        return true;
    }

    protected boolean isNodeVisible(int nodeIndex) {
        if (visible == null || nodeIndex < 0 || nodeIndex >= visible.length)
            return false;
        return visible[nodeIndex];
    }

    protected int getNodeIndexInLinkModel(Object nodeId) {
        if (nodeId == null || idToIndexMapInLinkModel == null)
            return -1;
        Object o = idToIndexMapInLinkModel.get(nodeId);
        return o == null ? -1: ((Integer)o).intValue();
    }

    /**
     * This routine returns the index of the nodeId in the node data filter.
     */
    protected int getNodeIndex (Object nodeId) {
        if ( nodeId == null || idToIndexMap == null)
            return -1;
        Object o = idToIndexMap.get(nodeId);
        // Unknown ids give -1, which every index-taking method here treats as out of range.
        return o == null ? -1: ((Integer)o).intValue();
    }


   protected Object getNodeId(int nodeIndex) {
        // roleManager is used before the filter check, so it must be non-null.
        Object idVar = roleManager.getVariable(nodeIDRole, 0);

        if (nodeDataFilter == null || idVar == null)
            return null;
        return nodeDataFilter.getValue(idVar, nodeIndex);
    }

    protected String getNodeLabel(int nodeIndex) {
        Object idVar = roleManager.getVariable(nodeIDRole, 0);
        Object labelVar = roleManager.getVariable(nodeLabelRole, 0);
        if ((nodeDataFilter == null) ||
            (idVar == null && labelVar == null) ||
            nodeIndex < 0 || nodeIndex >= nodeDataFilter.getNumberObservations(-1))
            return null;
        int labelVarIndex = -1;
        if (labelVar != null) {
            // The label variable is preferred. Without one, the id value is shown as the label.
            labelVarIndex = nodeDataFilter.getVariableIndex(labelVar);
        }
        else {
            labelVarIndex = nodeDataFilter.getVariableIndex(idVar);
        }
        Object o = nodeDataFilter.getValue(labelVarIndex, nodeIndex);
        if (o != null)
            return o.toString();
        else
            return null;
    }

      /**
     * This routine returns the index of the first node whose label
     * equals the given label, or -1 if there is none.
     */
      protected int getNodeIndexFromLabel(Object label) {
          if (label == null)
              return -1;
        Object labelVar = roleManager.getVariable(nodeLabelRole, 0);

        // Linear scan that returns the first match. equals is used, so the label must have the
        // same type as the stored value.
        for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
                Object o = nodeDataFilter.getValue(labelVar, i);
                if (label.equals(o))
                    return i;
          }
        return -1;
    }

    protected Object getParentNodeIdWrtOrigRoot(Object nodeId) {
          Object origRoot = null;
        // The top of the stack is the root that was current before the most recent re-root.
        // Without a stack, the current root is used.
        if (rootsStack != null && rootsStack.size() > 0)
            origRoot = rootsStack.peek();
        else
            origRoot = rootNodeId;
        if  (areEqual(nodeId, origRoot))
            return null;

        Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
        Object fromVar = getFromVar();
        Object toVar = getToVar();
        // The from and to variables are required even when the parent id variable is used.
        if (nodeDataFilter == null || fromVar == null || toVar == null) {
            return null;
        }
        // The node filter's parent id column takes precedence over the link filter.
        if (parentIdVar != null) {
            //index in nodeDataFilter is same as position because the data for
            //all the nodes is contained in node data filter
            int nodeIndex = getNodeIndex(nodeId);
            if (nodeIndex < 0)
                return null;
            int parentIdVarIndex = nodeDataFilter.getVariableIndex(parentIdVar);
            Object retO =nodeDataFilter.getValue(parentIdVarIndex, nodeIndex);
            //an empty parent id means there is no parent
            if (areEqual(retO, "")) {
            	return null;
            } else {
            	return retO;
            }
        }
        else if (linkDataFilter != null) {
            int nodeIndex = getNodeIndexInLinkModel(nodeId);
            if (nodeIndex < 0)
                return null;
            int fromVarIndex = linkDataFilter.getVariableIndex(fromVar);
            return  linkDataFilter.getValue(fromVarIndex, nodeIndex);
        }
        else {
            return null;
        }
    }
}
