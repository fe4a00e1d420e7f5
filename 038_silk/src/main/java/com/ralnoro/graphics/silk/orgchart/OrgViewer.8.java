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
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JComponent;

public class OrgViewer extends JComponent
    implements RoleListenerInterface, RenderInterface, UpdateInterface,
               RoleInterface, PropertyInterface,
               NLDScrollPaneInterface, TreeFindInterface, DataFilterListenerInterface,
               ActionListener {

  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

  /**
   * Data Filter for the required fields in the Data Set
   */
  protected DataFilterReadInterface nodeDataFilter = null;

  /**
   * Maps the standard NodeID role to a data set role via the RoleManager
   */
  protected SILKNumber nodeIDRole;

  protected RoleManager roleManager = null;

  /**
   * The type of tree layout currently selected
   */
  protected int treeLayout = 2;

  /**
   * Indicates if tree nodes contain icons
   */
  protected boolean drawIcon = true;

  /**
   * The current tree's root (Object)
   */
  protected Object rootNodeId = null;

  /**
   * The x position of a node (i-th element is position for the i-th node)
   */
  protected int[] xPosition = null;

  /**
   * The y position of a node (i-th element is position for the i-th node)
   */
  protected int[] yPosition = null;

  /**
   * The depth of the current tree: the depth of the deepest node
   */
  protected int treeDepth = 0;

  /**
   * The preferred height of the scrollable area to contain all nodes
   */
  protected int preferredHeight = 0;

  /**
   * The preferred width of the scrollable area to contain all nodes
   */
  protected int preferredWidth = 0;

  /**
   * The maximum node height
   */
  protected int maxHeight = 0;

  /**
   * The maximum node width
   */
  protected int maxWidth = 0;

  protected int[] vspaces = null;
  protected int[] hspaces = null;

  //Variables for "double buffering"
  private boolean backBufferValid = false;

  private int compWidth = 0;
  private int compHeight = 0;
  // The current view of the map (the map may be scrolled - related to the entire map)
  private Point origin = null;
  protected Object focusNodeId = null;

  // Used for rendering - all children organized by the depth
  private ArrayList[] children = null;
  protected ArrayList[] depthList = null;

  // For renderer -- a list of subtree root(s)
  protected Stack rootsStack = null;

  //-------------------------------------------------------------------------
  // Lens layout uses x positions needed to simulate the arrangement
  // of nodes in the linear layout compared to the single lens layout
  //-------------------------------------------------------------------------
  protected double[] lensLocs = null; // x location of the lens
  protected double[] lensScreenLocs = null; // device x location of the lens
  protected int[] linearNodeStart = null;
  protected int[] linearNodeEnd = null;

  protected int scaledPreferredHeight = 0;
  protected int scaledPreferredWidth = 0;

  /**
   * Zoom handling
   */
  private boolean zoomValueSelected = true;
  private int zoomFitType = 0;
  private double zoomScale = 1.0;


  /**
   * Positions this node and its visible subtree top-down, recursing first into children and then
   * centering the parent over them. The vector left holds, per depth, the right border x of the
   * last node placed at that depth, so later nodes on that depth start to its right. Without the
   * node ID variable or a filter nothing is positioned.
   */
  protected void doVerticalPositioning(Object nodeId, int minX, Vector left, int nextLeave) {
    Object idVar = roleManager.getVariable(nodeIDRole, 0);
    if ((idVar == null) || (nodeDataFilter == null)) {
      return;
    }
    int idVarIndex = nodeDataFilter.getVariableIndex(idVar);

    int depth = getDepth(nodeId);
    if (depth < 0) {
      return;
    }
    int xval = minX;
    int yval = vspaces[depth];
    int nodeIndex = getNodeIndex(nodeId);
    if (depth == 0) {
      if (left == null) {
        left = new Vector();
      } else {
        left.removeAllElements();
      }
      // Vector.setSize pads with nulls, so get(depth) on a depth with no node yet returns null
      // instead of throwing.
      left.setSize(treeDepth + 1);
    }
    // children
    ArrayList visibleChildren = (ArrayList) getVisibleChildren(nodeId, children);
    int nk = 0;
    if (visibleChildren != null) {
      nk = visibleChildren.size();
    }
    // If there is node on the same level then move to the right of it
    if (left.get(depth) != null) {
      // Start half a node width past the previous right border. For example, with a border of 300
      // and maxWidth 100, the center is at 350.
      xval = ((Number)left.get(depth)).intValue();
      xval += maxWidth/2;
    } else {
      xval = hspaces[depth] + maxWidth/2;
    }
    //In case this node is in a separate subtree, don't run to left of minX
    xval = Math.max(xval, minX);
    yval = vspaces[depth] + maxHeight;
    if ((nk == 0) || isCollapsed(getNodeIndex(nodeId))){
      // A leaf never sits left of nextLeave. Its right border is center + maxWidth/2 +
      // hspaces[depth], e.g. 350 + 50 + 20 = 420.
      xval = Math.max(xval, nextLeave + maxWidth/2);
      setPosition(nodeIndex, xval, yval);
      xval += maxWidth/2 + hspaces[depth];
      nextLeave = xval;
      /* Store right border coord of this position */
      Integer xloc = new Integer(xval);
      left.setElementAt(xloc, depth);
      //Keep track of rightmost xloc
      if (xval > preferredWidth) {
        preferredWidth = xval;
      }
      return;
    }
    int subleft = 0, subright = 0;
    yval = vspaces[depth+1];
    // Layout 3 stacks children vertically under the parent, but only when no child has children of
    // its own, is collapsed, or reports hasChildren.
    boolean flip = (treeLayout == 3);
    // The children are stacked vertically only if none of them
    // has children of its own
    if (flip) {
      for (int k = 0; k < nk; k++) {
        Object nId = visibleChildren.get(k);
        int ik = getNodeIndex(nId);
        // The child's ID is replaced by its value in the ID variable before its children are
        // looked up.
        nId = nodeDataFilter.getValue(idVarIndex, ik);
	ArrayList vc = (ArrayList) getChildren(nId);
        if (vc != null) {
          if (vc.size() > 0 || isCollapsed(ik) || hasChildren(ik)) {
            flip = false;
            break;
          }
        }
      }
    }
    Integer xloc;
    if (flip) {
      // Each stacked child gets its own row in left (depth+k+1), so the vector must reach
      // depth+nk.
      if (left.size() < depth + 1 + nk) {
        left.setSize(depth+1+nk);
      }
      if (left.get(depth) != null) {
        xval = ((Number)left.get(depth)).intValue();
        xval += maxWidth/2;
      }
      // The stacked column must clear every row it will occupy, so take the rightmost border over
      // all of those rows.
      for (int i = 0; i < nk; i++) {
        if (left.get(depth+i+1) != null) {
          int temp = ((Number)left.get(depth+i+1)).intValue();
          temp += maxWidth/2;
          xval = Math.max(xval,temp);
        }
      }
      //In case this node is in a separate subtree, don't run to left of minX
      xval = Math.max(xval, minX);
      int kl = depth + 1;
      // Stacked children are maxHeight + 5 apart. With maxHeight 30 they sit at yval, yval+35,
      // yval+70.
      int delta = maxHeight + 5;
      yval = vspaces[kl] + maxHeight/2 + 10;
      xloc = new Integer(xval + maxWidth/2 + hspaces[depth]);
      for (int k = 0; k < nk; k++) {
        Object nId = visibleChildren.get(k);
        int cIndex = getNodeIndex(nId);
        setPosition(cIndex, xval, yval + delta*k);
        left.setElementAt(xloc, depth + k + 1);
      }
      int temp = yval + delta*nk;
      if (temp > preferredHeight) {
        preferredHeight = temp;
      }
    } else { // not flip
      // Let children start left of the parent by half their total span, but never left of the
      // first slot. With xval 350, nk 3, maxWidth 100 and hspace 20: 350 - 2*70 = 210.
      int newmin = xval - (nk - 1)*(maxWidth/2 + hspaces[depth]);
      newmin = Math.max(newmin, maxWidth/2 + hspaces[depth]);
      /* Set up the left edge of children */
      Number d = (Number)left.elementAt(depth);
      Number d1 = (Number)left.elementAt(depth+1);
      int dv = 0, dv1 = 0;
      if (d != null) {
        dv = d.intValue();
      }
      if (d1 != null) {
        dv1 = d1.intValue();
      }
      // Children never start left of the border already reached on the parent's own depth.
      int max = Math.max(dv, dv1);
      left.setElementAt(new Integer(max), depth+1);
      for (int k = 0; k < nk; k++) {
        Object nId = visibleChildren.get(k);
        doVerticalPositioning(nId, newmin, left, nextLeave);
        if ((k == 0) || (k == nk -1)) {
          if (k == 0) {
            subleft = getXPosition(getNodeIndex(nId));
          }
          if (k == nk - 1)
            subright = getXPosition(getNodeIndex(nId));
        }
      }
      /* Now center me above my children */
      xval = Math.max(xval, (subleft + subright)/2);
      // The right border follows whichever is further right, this node or its last child, plus the
      // depth's spacing.
      xloc = new Integer(Math.max(xval+maxWidth/2,subright+maxWidth/2)+hspaces[depth]);
    }
    //Keep track of rightmost xloc
    int temp = xloc;
    if (temp > preferredWidth) {
      preferredWidth = temp;
    }
    //Keep track of bottom of my node + 5 pixel border
    temp = yval + maxHeight + 5;
    if (temp > preferredHeight) {
      preferredHeight = temp;
    }
    /* Record x position of this node on the left border for future nodes on this depth */
    left.setElementAt(xloc, depth);
    // The node's own y is the top of its level plus maxHeight, whatever y was used for its
    // children.
    yval = vspaces[depth] + maxHeight;
    setPosition(nodeIndex, xval, yval);
  }

  /**
   * Lays nodes out as an indented list in depth-first order and returns the y just below the
   * subtree. With maxHeight 30 and yPos 0, a leaf is placed at y 19 and 34 is returned.
   */
  protected int doHorizontalPositioning(Object nodeId, int yPos) {
    int nodeIndex = getNodeIndex(nodeId);
    int depth = getDepth(nodeId);
    int level = depth;

    if (level < 0) {
      return yPos;
    }
    ArrayList visibleChildren = (ArrayList) getVisibleChildren(nodeId);
    int nk = 0;
    if (visibleChildren != null) {
      nk = visibleChildren.size();
    }
    int yval = yPos + maxHeight/2 + 4;
    int xval = hspaces[level] + 15 + 12 + maxWidth/2;
    setPosition(nodeIndex, xval, yval);
    if ((nk == 0) || isCollapsed(nodeIndex)){
      yval += maxHeight/2;
      if (yval > preferredHeight) {
	preferredHeight = yval + 4;
      }
      xval += 15 + maxWidth/2;
      if (xval > preferredWidth) {
        preferredWidth = xval;
      }
      return yval;
    }
    yval += maxHeight/2 + 4;
    // Each child starts where the previous child's subtree ended.
    for (int k = 0; k < nk; k++) {
      Object nId = visibleChildren.get(k);
      yval = doHorizontalPositioning(nId, yval);
    }
    return yval;
  }

  //---------------------------------------------------------------------------
  // Contains the range of the x positions for nodes on each level
  //---------------------------------------------------------------------------
  protected double[][] xRanges = null;

  /**
   *  Initializes the list of x ranges for the lens-style layouts
   */
  protected void initXRanges() {
    // The array is reallocated only when the number of levels changes. Min is seeded with
    // compWidth and max with 0 so the positioning pass can narrow them.
    if ((xRanges == null) || (xRanges.length != treeDepth+1)) {
      xRanges = new double[treeDepth+1][2];
    }
    for (int i = 0; i <= treeDepth; i++) {
      xRanges[i][0] = compWidth;
      xRanges[i][1] = 0;
    }
  }

  /**
   * Requires initXRanges to have run and lensLocs and lensScreenLocs to hold treeDepth+1 entries.
   */
  protected void doFullTreeLensPositioning() {
    if ((depthList == null) || (depthList.length == 0)) {
      return;
    }

    // Levels are processed top-down because each level is centered on the already placed parent of
    // its first node.
    for (int i = 0; i <= treeDepth; i++) {
      ArrayList layer = depthList[i];
      int layerSize = layer.size();
      if (layerSize == 0) {
        continue;
      }
      int yval = vspaces[i] + maxHeight;
      double xval = 0;
      double levelWidth = computeLevelWidth(layerSize);
      // A level wider than the view is packed from the left margin at a fixed step. Otherwise it
      // is centered under the parent, clamped to 5 pixel margins.
      if (levelWidth > compWidth - 10) {
        xval = 5 + (maxWidth/2.0);
        double step = computeNodeShellSize();
        for (int j = 0; j < layerSize; j++) {
          Object n = layer.get(j);
          if (n != null) {
            setPosition(getNodeIndex(n), (int)xval, yval);
            xRanges[i][0] = Math.min(xRanges[i][0], xval);
            xRanges[i][1] = Math.max(xRanges[i][1], xval);
            xval += step;
          }
        }
      } else {
        double parentCenter = compWidth/2;
        Object n = layer.get(0);
        Object parent = getParentNodeId(n);
        parentCenter = getXPosition(getNodeIndex(parent));
        xval = 0;
        // The root level is always centered in the component.
        if (i == 0) {
          xval = compWidth/2.0;
        } else if (parentCenter - levelWidth/2.0 < 5) {
          xval = 5 + (maxWidth/2.0);
        } else if (parentCenter + levelWidth/2.0 > compWidth - 5) {
          xval = compWidth - 5 - levelWidth + (maxWidth/2.0);
        } else {
          xval = parentCenter - levelWidth/2.0 + (maxWidth/2.0);
        }
        for (int j = 0; j < layerSize; j++) {
          n = layer.get(j);
          setPosition(getNodeIndex(n), (int)xval, yval);
          xRanges[i][0] = Math.min(xRanges[i][0], xval);
          xRanges[i][1] = Math.max(xRanges[i][1], xval);
          xval += computeNodeShellSize();
        }
      }
    } // for each level

    for (int i = 0; i <= treeDepth; i++) {
      double dx = xRanges[i][1] - xRanges[i][0];
      double cx = xRanges[i][0] + dx/2.0;
      lensLocs[i] = cx;
      // Maps the lens center from the level's range onto the usable screen width. With range [100,
      // 900], compWidth 500 and shell 40: scale = 800/450, giving screen x 25 + 400/1.78, about
      // 250.
      double scale = dx / (compWidth - 10 - computeNodeShellSize());
      double startX = 5 + (computeNodeShellSize()/2.0);
      if (scale != 0.0) {
        lensScreenLocs[i] = startX + (lensLocs[i] - xRanges[i][0]) / scale;
      } else {
        // A single-node level has zero range and goes to the component's center.
        lensScreenLocs[i] = compWidth / 2.0;
      }
    }
  }

  //---------------------------------------------------------------------------
  // Called when a node is selected in the view - it should be
  // centered in the display if it is not visible
  //---------------------------------------------------------------------------
  protected void centerNode(Object n, boolean fireEvent) {
    if ((nodeDataFilter == null) || (n == null)) {
      return;
    }
    int nIndex = getNodeIndex(n);
    if ((nIndex < 0) || (nIndex >= nodeDataFilter.getNumberObservations(-1))) {
      return;
    }
    // Positions of hidden nodes are stale, so the path is unhidden and the tree rebuilt before
    // they are read.
    if (!isNodeVisible(nIndex)) {
      if (unhidePathToNode(n)) {
        //rebuild the tree to fix the positions
        buildTree();
      }
    }
    int nx = (int)getXPosition(nIndex);
    int ny = (int)getYPosition(nIndex);
    switch (treeLayout) {
      case 1:
      case 2:
      case 3:
      case 6:
        // Don't do any view shifting if node is already visible
        if (isNodeInView(n)) {
          return;
        }
        if (((zoomFitType == 0) && (zoomFitType == 1) && (zoomFitType == 2) ||
             !(zoomScale >= 1.0)) &&
            zoomValueSelected) {
          // Zoomed out with a selected zoom value: the view is not moved
          return;
        } else {
          linearCenterView(nx, ny, fireEvent);
        }
        break;
      case 4:
      case 5:
        lensCenterView(n, nx, ny, fireEvent);
        break;
      default:
        break;
    }
  }

  //---------------------------------------------------------------------------
  // Returns whether the node lies inside the visible area of the view
  //---------------------------------------------------------------------------
  protected boolean isNodeInView(Object n) {
    if ((nodeDataFilter == null) || (n == null)) {
      return false;
    }
    int nIndex = getNodeIndex(n);
    if ((nIndex < 0) || (nIndex >= nodeDataFilter.getNumberObservations(-1))) {
      return false;
    }
    // Node positions and origin are unzoomed; both are scaled before comparing with the component
    // size.
    int nx = (int)(getXPosition(nIndex) * zoomScale);
    int ny = (int)(getYPosition(nIndex) * zoomScale);
    int ox = (int)(origin.x * zoomScale);
    int oy = (int)(origin.y * zoomScale);

    if ((nx >= ox) && (nx <= ox+compWidth) && (ny >= oy) && (ny <= oy + compHeight)) {
      return true;
    } else {
      return false;
    }
  }

  protected void lensCenterView(Object n, int nx, int ny, boolean fireEvent) {
    if (n == null) {
      return;
    }
    // If the node is not in the view, move its y component in there first
    if ((ny < origin.y) || (ny > origin.y + compHeight)) {
      int cy = origin.y + compHeight/2;
      int dy = (int)(ny - cy);
      moveOrigin(0, dy, false);
    }
    // If the nodes x position is within one of the expanded nodes
    // for the level, then just return -- no movement required
    int level = getLevelAtPosition(ny);
    ArrayList layer = (ArrayList)depthList[level];
    int layerIndex = layer.indexOf(n);
    // linearNodeStart and linearNodeEnd bound the layer indexes currently expanded under the lens;
    // a node in that span needs no movement.
    if ((layerIndex >= linearNodeStart[level]) && (layerIndex <= linearNodeEnd[level])) {
      // The node is in view, do nothing
      return;
    }

    // Have to pull the lens to the click position.
    int dx = (int)(lensLocs[level] - nx);
    lensLocs[level] = nx;
    adjustOtherLenses(level, dx);
    updateLensMetadata();
    if (fireEvent) {
      backBufferValid = false;
      repaint();
    }
  }

  /**
   *  This method positions the selected node in the center of the view
   */

  protected void linearCenterView(int nx, int ny, boolean fireEvent) {
      int cx = (int)(origin.x * zoomScale) + compWidth/2;
      int cy = (int)(origin.y * zoomScale) + compHeight/2;
      // Converts the screen offset back to unzoomed units. With origin.x 100, zoom 2, compWidth
      // 400 and nx 300: cx = 400, dx = (600-400)/2 = 100.
      int dx = (int)((nx * zoomScale - cx)/zoomScale);
      int dy = (int)((ny * zoomScale - cy)/zoomScale);
      moveOrigin(dx, dy, fireEvent);
  }

  /**
   * This method allows you to programmatically set the map origin.
   * @param ox the x-coordinate of the new origin
   * @param oy the y-coordinate of the new origin
   * @param fireEvent if the change is visible immediately
   */

  public void setOrigin(int ox, int oy, boolean fireEvent) {

    // Zoom only widens the scroll range when zooming out (scale below 1).
    double zs = 1;
    if (zoomScale < 1.0) {
      zs = zoomScale;
    }

    // Clamps the origin to [0, content/zs - view]. With content 1000, view 400 and zs 1, ox stays
    // within 0 to 600. If the content fits, the origin is pinned to 0.
    if (scaledPreferredWidth > compWidth) {
      if (ox < 0) {
  ox = 0;
      }
      if (ox > scaledPreferredWidth/zs - compWidth) {
  ox = (int)(scaledPreferredWidth/zs - compWidth);
      }
    } else {
      ox = 0;
    }

    if (scaledPreferredHeight > compHeight) {
      if (oy < 0) {
  oy = 0;
      }
      if (oy > scaledPreferredHeight/zs - compHeight) {
  oy = (int)(scaledPreferredHeight/zs - compHeight);
      }
    } else {
      oy = 0;
    }
    origin.x = ox;
    origin.y = oy;

    // Send update information
    if (fireEvent) {
      // The layout type is sent as the new value of the "resize" property.
      changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
      backBufferValid = false;
      repaint();
    }

  }


  public void moveOrigin(int dx, int dy, boolean fireEvent) {
    setOrigin(origin.x + dx, origin.y + dy, fireEvent);
  }



  //--------------------------------------------------------------------
  // Methods for maintaining the view context during appearance changes
  //--------------------------------------------------------------------

  private String viewContextNodeId = null;
  private int viewContextXPos = -1;
  private int viewContextYPos = -1;

  /**
   * Keeps the given node at the given view position; when the tree needs
   * a rebuild, the request is stored until then.
   */
  public void setViewContext(String nId, int viewXPos, int viewYPos) {
    if (nId == null) {
      return;
    }
    // While a rebuild is pending, positions are not valid, so the request is stored instead of
    // applied.
    if (isRebuildRequired()) {
      viewContextNodeId = nId;
      viewContextXPos = viewXPos;
      viewContextYPos = viewYPos;
    } else {
      viewContextNodeId = null;
      int nodeIndex = getNodeIndex(nId);
      maintainViewContext(nodeIndex, viewXPos, viewYPos, false);
    }
  }

  protected void maintainViewContext(int nodeIndex, int oldX, int oldY, boolean fireEvent) {
    // When all content fits in the view, the origin is pinned anyway, so nothing moves.
    if ((scaledPreferredWidth <= compWidth) && (scaledPreferredHeight <= compHeight)) {
      return;
    }
    if (nodeIndex < 0) {
      return;
    }
    double[] pt = project(getXPosition(nodeIndex), getYPosition(nodeIndex), null);
    // Shifts the origin so the node's projected position returns to where it was shown before.
    double dx = pt[0] - oldX;
    double dy = pt[1] - oldY;
    moveOrigin((int)dx, (int)dy, fireEvent);
  }

  public RoleManager getRoleManager() {
    return roleManager;
  }

  protected void setFocusNode(Object nodeId) {
    this.focusNodeId = nodeId;
    centerNode(focusNodeId, false);
    changeSupport.firePropertyChange("resize", null, new Integer(treeLayout));
    backBufferValid = false;
    repaint();
  }

  protected int getStringWidth(String label, Graphics g) {
    if ((label == null) || (g == null)) {
      return 0;
    }
    FontMetrics fm = g.getFontMetrics();
    int width = 0;
    int textLines = getNumberOfTextLines(label);
    if (textLines > 1) {
      // Multi-line labels are as wide as their widest line, rounded up to whole pixels.
      ArrayList v = makeMultiLineStrings(label);
      for (int i = 0; i < v.size(); i++) {
        String s = (v.get(i)).toString();
        Rectangle2D r = fm.getStringBounds(s, g);
        int w = (int)Math.ceil(r.getWidth());
        width = Math.max(width, w);
      }
    } else {
      Rectangle2D r = fm.getStringBounds(label, g);
      width = (int)Math.ceil(r.getWidth());
    }
    return width;
  }

  protected int getNodeWidth(String label, Graphics g) {
    if ((label == null) || (g == null)) {
      return 0;
    }
    // Adds 32 pixels when icons are drawn.
    int width = getStringWidth(label, g) + 8; // 4 pixel offset on the left and right
    if (drawIcon) {
      width += 32;
    }
    return width;
  }

  protected int getNodeHeight(String label, Graphics g) {
    if ((label == null) || (g == null)) {
      return 0;
    }
    int textLines = getNumberOfTextLines(label);
    // One or two lines give 34, each further line adds 13 up to five (73). Any other count,
    // including more than five, also gives 34.
    switch (textLines) {
      case 3:
        return 47;
      case 4:
        return 60;
      case 5:
        return 73;
      default:
        return 34;
    }
  }

  protected int getNumberOfTextLines(String label) {
    if (label == null) {
      return 0;
    }
    int numTextLines = 1;
    int startIndex = -1;
    // The two-character escape \n is counted first. Real newlines count only if no escape was
    // found; after the first loop startIndex is back at -1, so the second scan starts at 0.
    // "a\\nb\\nc" gives 3.
    String newLine = "\\n";
    String newLine2 = "\n";
    while((startIndex = label.indexOf(newLine, startIndex + 1)) >= 0){
      numTextLines++;
    }
    if (numTextLines == 1) {
      while((startIndex = label.indexOf(newLine2, startIndex + 1)) >= 0){
        numTextLines++;
      }
    }
    return numTextLines;
  }

  /**
   * Depth is relative to the current root. The walk stops at the root or at a node without a
   * parent.
   */
  protected int getDepth(Object nodeId) {
    if ((nodeId == null) || (rootNodeId == null)) {
      return -1;
    }
    if (rootNodeId.equals(nodeId)) {
      return 0;
    }
    int depth = 1;
    Object parentId = getParentNodeId(nodeId);
    while ((parentId != null) && (!rootNodeId.equals(parentId))) {
      parentId = getParentNodeId(parentId);
      depth++;
    }
    return depth;
  }

  protected int getAbsoluteDepth(Object nodeId) {
    Object origRoot = null;
    if ((rootsStack != null) && (rootsStack.size() > 0)) {
      origRoot = rootsStack.peek();
    } else {
      origRoot = rootNodeId;
    }
    if ((nodeId == null) || (origRoot == null)) {
      return -1;
    }
    // origRoot only gates the null check; depth is the number of parent steps until none is left.
    int depth = 0;
    Object parentId = getParentNodeIdWrtOrigRoot(nodeId);
    while (parentId != null) {
      parentId = getParentNodeIdWrtOrigRoot(parentId);
      depth++;
    }
    return depth;
  }

  protected double[] getBranchPosition(int nodeIndex, double[] pos) {
    if ((xPosition == null) ||
        (yPosition == null) ||
        (nodeIndex < 0 || nodeIndex > xPosition.length)) {
      return pos;
    }
    if (pos == null) {
      pos = new double[2];
    }
    pos[0] = getXPosition(nodeIndex);
    // The branch point lies below the node center. With maxHeight 40 it is 45 pixels down.
    pos[1] = getYPosition(nodeIndex) + (maxHeight * 0.75) + 15;
    return pos;
  }

  protected double[] getHandlePosition(int nodeIndex, double[] pos) {
    if ((xPosition == null) ||
        (yPosition == null) ||
        (nodeIndex < 0) ||
        (nodeIndex > xPosition.length)) {
      return null;
    }
    ArrayList children = getChildren(getNodeId(nodeIndex));
    // Nodes with no children and no hasChildren flag have no handle.
    if (!hasChildren(nodeIndex) && ((children == null) || (children.size() == 0))) {
      return null;
    }
    if (pos == null) {
      pos = new double[2];
    }
    // In layout 2 the handle sits at the level's left indent, level with the node; elsewhere it is
    // 0.35 * maxHeight below center.
    if (treeLayout == 2) {
      Object nodeId = getNodeId(nodeIndex);
      int nodeDepth = getDepth(nodeId);
      if (nodeDepth > treeDepth) {
        return null;
      }
      pos[0] = hspaces[nodeDepth];
      pos[1] = getYPosition(nodeIndex);
    } else {
      pos[0] = getXPosition(nodeIndex);
      pos[1] = getYPosition(nodeIndex) + (maxHeight * 0.35);
    }
    return pos;
  }

  /**
   * Determines if a given point intersects a collapsed/expanded handle
   * for a node.
   * @param x the x-coordinate of the point to test
   * @param y the y-coordinate of the point to test
   * @return the result of the layout's handle lookup, or -1 for layouts without handles
   */
  protected int getHandleAt(int x, int y) {
    switch (treeLayout) {
      case 1 :
      case 2 :
      case 3 :
      case 6 :
        return linearGetHandleAt(x, y);
      case 4 : // Fall Through
      case 5 :
        return lensGetHandleAt(x, y);
      default :
        return -1;
    }
  }
}
