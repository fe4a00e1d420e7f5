/*
 * Wraps a Swing tree model, or a root node placed in a DefaultTreeModel, and answers node lookups,
 * child and leaf lists and node counts by walking that model. Collapsed, selected and flagged
 * state is kept apart from the Swing model, as three lists of node ids. Each change to that state
 * is sent to the registered tree model listeners as an interaction change naming its role, while
 * replacing the data source sends a tree data change instead. Most of the graph-data and role
 * methods only return null, false or zero.
 */
package com.ralnoro.graphics.silk.data;

import com.ralnoro.graphics.silk.dtree.TreeRoles;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleListenerInterface;
import com.ralnoro.graphics.silk.interfaces.TreeModelInterface;
import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class JavaTreeModel extends TreeRoles implements TreeModelInterface {
  /**
   * Stays null until setDataSource succeeds; getNode, getChildren, getLeaves and
   * recursiveSetCollapsed dereference it directly, so a source must be set before they are called.
   */
  private javax.swing.tree.TreeModel model = null;
  
  
  // Event listeners
  private EventListenerList treeExpandListeners   = new EventListenerList();
  private EventListenerList treeWillExpandListeners = new EventListenerList();
  /**
   * Receives both tree data changes from setDataSource and interaction changes from the collapsed,
   * selected and flagged setters.
   */
  private EventListenerList treeModelListeners = new EventListenerList();
  
  
  // Lists that contain information about the tree roles we support
  private Vector collapsedNodes = new Vector();
  /**
   * These lists hold node ids, not nodes, and membership is tested with equals through
   * Vector.contains, so an id stays marked even if its node disappears from the tree.
   */
  private Vector selectedNodes = new Vector();
  private Vector flaggedNodes = new Vector();
  
  
  
  public JavaTreeModel() {
    super();
  }//JavaTreeModel()
  
  
  public JavaTreeModel(Object treeIn) {
    super();
    setDataSource(treeIn);
  }//JavaTreeModel()
  
  
  
  public TreeNode getRoot() {
    if(model == null) return null;
    
    Object obj = model.getRoot();
    if(obj instanceof TreeNode) {
      return (TreeNode) obj;
    }//if
    return null;
  }//getRoot()
  
  
  /**
   * Counts the node itself plus every descendant, using the TreeNode's own child methods rather
   * than the model; a root with two leaf children gives 1 + 1 + 1 = 3.
   */
  private long countNodes(TreeNode node) {
    long rc = 1;
    for(int i=0; i<node.getChildCount(); i++) {
      rc += countNodes(node.getChildAt(i));
    }//for
    return rc;
  }//countNodes()
  
  
  /**
   * Returns 0 both when no source is set and when the model's root is not a TreeNode, so an empty
   * result does not distinguish the two.
   */
  public long numNodes() {
    if(model != null && (model.getRoot() instanceof TreeNode)) {
      return countNodes((TreeNode)model.getRoot());
    }
    return 0;
  }//numNodes()
  
  
  /**
   * Depth-first preorder search that returns the first match, so with duplicate ids the node met
   * first from the root wins. A TreeNodeInterface node is matched only by getId, never by its
   * string; any other TreeNode is matched when its toString equals the id. Children are always
   * fetched through the model.
   */
  private TreeNode findNode(Object node, Object ID) {
    if(node == null) return null;
    
    if(node instanceof TreeNodeInterface) {
      TreeNodeInterface n = (TreeNodeInterface) node;
      // Requires a non-null id on every TreeNodeInterface node visited, since equals is called on
      // it.
      if(n.getId().equals(ID)) {
        return n;
      }//if
    }//if n is TreeNodeInterface
    // otherwise it might be a JTree node. Check equality of string as last resort.
    else if((node instanceof TreeNode) &&
            node.toString().equals(ID)) {
      return (TreeNode)node;
    }//else
    int numChildren = model.getChildCount(node);
    
    for(int i=0; i<numChildren; i++) {
      Object child = model.getChild(node, i);
      TreeNode tn = findNode(child, ID);
      if(tn != null) return tn;
    }//for
    return null;
  }//findNode()
  
  
  public TreeNode getNode(Object ID) {
    return findNode(model.getRoot(), ID);
  }//getNode()
  
  
  /**
   * Returns null when the id is not found, and otherwise the direct children in model order.
   */
  public Vector getChildren(Object ID) {
    TreeNode node = findNode(model.getRoot(), ID);
    if(node == null) return null;
    
    Vector v = new Vector();
    Object treenode = null;
    if(node instanceof TreeNode) {
      treenode = node;
    }
    if(treenode == null) return v;
    
    for(int i=0; i<model.getChildCount(treenode); i++) {
      Object child = model.getChild(treenode, i);
      v.addElement(child);
    }//for
    
    return v;
  }//getChildren()
  
  
  /**
   * Collects leaves depth-first, left to right, as decided by model.isLeaf; if the root itself is
   * a leaf the result holds only the root.
   */
  private void retrieveLeaves(Object node, Vector v) {
    if(model.isLeaf(node)) {
      v.addElement(node);
      return;
    }
    
    for(int i=0; i<model.getChildCount(node); i++) {
      retrieveLeaves(model.getChild(node,i), v);
    }//for
  }//retrieveLeaves()
  
  
  public Vector getLeaves() {
    Vector v = new Vector();
    retrieveLeaves(model.getRoot(), v);
    
    return v;
  }//getLeaves()
  
  
  /**
   * A null id returns before any event. Otherwise the listeners are notified even when nothing
   * changed, for example when collapsing an id that is already collapsed.
   */
  public void setCollapsed(Object nodeID, boolean collapsed) {
    if(nodeID == null) return;
    
    if(collapsed && !collapsedNodes.contains(nodeID)) {
      collapsedNodes.addElement(nodeID);
    }//if
    else if(!collapsed) {
      collapsedNodes.remove(nodeID);
    }//else
    
    fireInteractionChange(new TreeModelEvent(COLLAPSED_ROLE.toString(),nodeID));
  }//setCollapsed()
  
  
  public boolean isCollapsed(Object nodeID) {
    return collapsedNodes.contains(nodeID);
  }//isCollapsed()
  
  
  /**
   * Children are handled before the node itself, so listeners hear about the deepest nodes first.
   * Only children that implement TreeNodeInterface are recursed into. The id must resolve to a
   * node, because getChildren returns null for an unknown id.
   */
  public void recursiveSetCollapsed(Object nodeID, boolean collapsed) {
    Vector v = getChildren(nodeID);
    Enumeration e = v.elements();
    while(e.hasMoreElements()) {
      Object obj = e.nextElement();
      
      if(obj instanceof TreeNodeInterface) {
        recursiveSetCollapsed(((TreeNodeInterface)obj).getId(),collapsed);
      }//if
    }//while
    
    setCollapsed(nodeID, collapsed);
  }//recursiveSetCollapsed()
  
  
  /**
   * Any positive value selects and zero deselects; a negative value leaves the list unchanged but
   * still fires the event.
   */
  public void setSelected(Object nodeID, int selected) {
    if(nodeID == null) return;
    
    if(selected > 0 && !selectedNodes.contains(nodeID)) {
      selectedNodes.addElement(nodeID);
    }//if
    else if(selected == 0) {
      selectedNodes.remove(nodeID);
    }//else
    
    fireInteractionChange(new TreeModelEvent(SELECTED_ROLE.toString(),nodeID));
  }//setSelected()
  
  
  public boolean isSelected(Object nodeID) {
    return selectedNodes.contains(nodeID);
  }//isSelected()
  
  
  public void setFlagged(Object nodeID, boolean flagged) {
    if(nodeID == null) return;
    
    if(flagged && !flaggedNodes.contains(nodeID)) {
      flaggedNodes.addElement(nodeID);
    }//if
    else if(!flagged) {
      flaggedNodes.remove(nodeID);
    }//else
    
    fireInteractionChange(new TreeModelEvent(FLAGGED_ROLE.toString(),nodeID));
  }//setFlagged()
  
  
  public boolean isFlagged(Object nodeID) {
    return flaggedNodes.contains(nodeID);
  }//isFlagged()
  
  
  public void addTreeModelListener(TreeModelListenerInterface l) {
    treeModelListeners.add(TreeModelListenerInterface.class, l);
  }//addTreeModelListener()
  
  
  public void removeTreeModelListener(TreeModelListenerInterface l) {
    treeModelListeners.remove(TreeModelListenerInterface.class, l);
  }//removeTreeModelListener()
  
  
  /**
   * getListeners returns an array, so listeners that register or remove themselves during delivery
   * do not disturb this loop.
   */
  private void fireTreeDataChange(TreeModelEvent evt) {
    EventListener[] list =
            treeModelListeners.getListeners(TreeModelListenerInterface.class);
    for(int i=0; i<list.length; i++) {
      ((TreeModelListenerInterface)list[i]).treeDataChanged(evt);
    }//for
  }//fireTreeDataChange()
  
  
  private void fireInteractionChange(TreeModelEvent evt) {
    EventListener[] list =
            treeModelListeners.getListeners(TreeModelListenerInterface.class);
    for(int i=0; i<list.length; i++) {
      ((TreeModelListenerInterface)list[i]).interactionChange(evt);
    }//for
  }//fireInteractionChange()
  
  
  
  /************************ Unimplemented methods for DataModelInterface ****************/
  public boolean isListening() {return false;}
  public void setListening(boolean b) {}
  
  public double[] calculateGraphAxisExtents(int numBars, int numStacks) {return null;}
  
  public boolean isDefined(int var) {
    if(var == 26 || var == 27) return true;
    return false;
  }//isDefined()
  
  
  public double[] getVariableMinMax(int id) {return null;}
  
  public DataFilterReadInterface getFilter() {return null;}
  
  public boolean setGraphData(Object obj) {return false;}
  
  public DataFilterReadInterface getGraphFilter() {return null;}
  
  public boolean hasGraphData() {return false;}
  
  public Object getAllVariables(Object role) {return null;}
  
  public Object getVariable(Object role) {return null;}
  
  public Object getRole(Object variableId) {return null;}
  
  public boolean setRole(Object variableId, Object role) {return false;}
  
  public boolean addRole(Object variableId, Object role) {return false;}
  
  public boolean removeRole(Object variableId, Object role) {return false;}
  
  public Object getRoleValue(Object role, int which) {return null;}
  
  public boolean isDiscrete(Object role) {return false;}
  
  public boolean setDiscrete(Object role, boolean discrete) {return false;}
  
  public Object getSortOrder(Object role) {return null;}
  
  public boolean setSortOrder(Object role, Object order) {return false;}
  
  public Object[][] getSupportedSortableRoles() {return null;}
  
  public int[] getSupportedSortDirections(Object role) {return null;}
  
  public Object[] getSupportedRoles(Object id, boolean discrete) {return null;}
  
  public int getMaxAllowed(Object role) {return 0;}
  
  public boolean supportsMultipleAssignments(Object role) {return false;}
  
  public void addRoleListener(RoleListenerInterface listener) {}
  
  public void removeRoleListener(RoleListenerInterface listener) {}
  
  public boolean requiresMultipleRoleAssignments() {return false;}
  
  public Object getLimit(Object role) {return null;}
  
  public boolean setLimit(Object role, Object value) {return false;}
  
  public Object[] getDataIds() {return null;}
  
  
  /** Returns the underlying tree model. */
  public Object getDataSource() {
    return model;
  }//getDataSource()
  
  
  /** Returns the underlying tree model; the id is ignored. */
  public Object getDataSource(Object id) {
    return getDataSource();
  }//getDataSource()
  
  
  /**
    Sets the data source from a tree model or a root tree node.
    Returns false if the source is neither.
  */
  public boolean setDataSource(Object sourceIn) {
    
    // The TreeModel test comes first, so an object that is both a model and a node is used
    // directly as the model.
    if(sourceIn instanceof javax.swing.tree.TreeModel) {
      model = (javax.swing.tree.TreeModel) sourceIn;
    }//if
    else if(sourceIn instanceof TreeNode) {
      model = new DefaultTreeModel((TreeNode)sourceIn);
    }//else
    else {
      return false;
    }//else
    // Listeners are told only after a successful replacement. The collapsed, selected and flagged
    // id lists are not cleared, so marks from the previous tree carry over to any matching ids in
    // the new one.
    fireTreeDataChange(new TreeModelEvent());
    return true;
  }//setDataSource()
  
  
  /**
    Sets the data source; the id is ignored.
  */
  public boolean setDataSource(Object source, Object id) {
    // The id is ignored, so this behaves exactly like the single-argument form, including its
    // return value.
    return setDataSource(source);
  }//setDataSource()
  
  
  /********************* Expansion Listener Methods ****************************************/
  /**
    Adds a TreeExpansionListener.
  */
  public void addTreeExpansionListener(TreeExpansionListener listener) {
    // These expansion listener lists are only added to and removed from.
    treeExpandListeners.add(TreeExpansionListener.class, listener);
  }//addTreeExpansionListener()
  
  
  /**
    Removes a TreeExpansionListener.
  */
  public void removeTreeExpansionListener(TreeExpansionListener listener) {
    treeExpandListeners.remove(TreeExpansionListener.class, listener);
  }//removeTreeExpansionListener()
  
  
  /**
    Adds a new TreeWillExpandListener.
  */
  public void addTreeWillExpandListener(TreeWillExpandListener listener) {
    treeWillExpandListeners.add(TreeWillExpandListener.class, listener);
  }//addTreeWillExpandListener()
  
  
  /**
    Removes a TreeWillExpandListener.
  */
  public void removeTreeWillExpandListener(TreeWillExpandListener listener) {
    treeWillExpandListeners.remove(TreeWillExpandListener.class, listener);
  }//removeTreeWillExpandListener()
  
}//JavaTreeModel
