package com.ralnoro.graphics.silk.interfaces;

import com.ralnoro.graphics.silk.event.TreeModelListenerInterface;

import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Per-node queries and setters are keyed by an Object id, while getRoot and getNode hand back
 * Swing TreeNode objects.
 */
public interface TreeModelInterface extends RoleInterface
{
  public TreeNode getRoot();

  /**
   * Count is a long; narrowing it to an int needs a range check.
   */
  public long numNodes();
  
  public TreeNode getNode(Object id);

  public Vector getChildren(Object id);

  public Vector getLeaves();

  public boolean isCollapsed(Object id);

  public void setCollapsed(Object id, boolean collapsed);

  /**
   * Recursive counterpart of setCollapsed for the nodes under id.
   */
  public void recursiveSetCollapsed(Object id, boolean collapsed);

  public boolean isSelected(Object id);

  /**
   * Selection is written as an int but read back by isSelected as a boolean.
   */
  public void setSelected(Object id, int selected);

  public boolean isFlagged(Object id);

  public void setFlagged(Object id, boolean flagged);

   /**
    *  Add a listener to the tree model
    *  @param listener  A TreeModelListenerInterface object.
    */
  public void addTreeModelListener( TreeModelListenerInterface listener);

  /**
    *  Remove a listener from the tree model
    *  @param listener  A TreeModelListenerInterface object.
    */
  public void removeTreeModelListener( TreeModelListenerInterface listener);
  
  /**
    *  Check if listening has been stopped
    */
  public boolean isListening();

  /**
    * Start or stop listening
    */
  public void setListening(boolean listening);

  /**
    *  Calculate the plot extents on the X, Y, or Z axis for a particular role
    *  @param role  The role to examine
    *  @param axis  The zero based axis number to calculate the extents on
    *  @return A double array consisting of the min and max value on the axis
    */
  public double[] calculateGraphAxisExtents(int role, int axis);

  /**
    *  Check if a role is defined
    *  @param role  The role that will be checked
    *  @return True if the role is defined; false otherwise
    */
  public boolean isDefined(int role);

  /**
    *  Calculate the min and max values for the current filter
    *  @param var   The variable to calculate min and max values for
    *  @return      An array consisting of the min and max value
    */
  public double[] getVariableMinMax(int var);

  /**
    *  Get the current filter
    *  @return The current filter
    */
  public DataFilterReadInterface getFilter();

  public boolean setGraphData(Object in);

  public DataFilterReadInterface getGraphFilter();

  public boolean hasGraphData();


}
