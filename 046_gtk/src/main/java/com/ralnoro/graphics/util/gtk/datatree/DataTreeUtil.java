package com.ralnoro.graphics.util.gtk.datatree;

import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;

import java.text.Format;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The purpose of <code>DataTreeUtil</code> is to provide utility functions
 * that are necessary for using the data tree node classes.
 */
public class DataTreeUtil {

/**
 * Cached Class for DataTreeGroupNode, filled lazily by loadClass only when a wrong-typed path
 * element is reported at line 59; it stays null until then.
 */
static Class dataTreeGroupNodeClass;

/**
 * Add a node to a <code>DataTreeGroupNode</code>, given a path of
 * <code>DataTreeGroupNode</code>'s, where each element of the list
 * represents a distinct group.
 * If the nodes to be added exist already, then expand the existing
 * <code>valueIndexSet</code> of the <code>DataTreeGroupNode</code>
 * if and only if <code>mergeValues</code> is set to <code>true</code>.
 *
 * @param node the root node of the tree to which <code>path</code > will be added.
 * @param path the <code>List</code> of <code>DataTreeGroupNode</code>'s to be
 * added to <code>node</code>.
 * @param mergeValues indicates whether the <code>valueIndexSet</code> of existing
 * <code>DataTreeGroupNode</code>s' should be merged with that of <code>node</code>.
 *
 * @return the last <code>DataTreeGroupNode</code> in the path that was added or
 * found to exist.
 *
 * @throws IllegalStateException
 *            if node values in <code>path</code> are not of type
 *            {@link com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode DataTreeGroupNode}.
 */
public static DataTreeGroupNode addGroupPath(DataTreeGroupNode node, List path, boolean mergeValues) {

   // An empty path adds nothing and hands back the starting node itself.
   if (path.size() <= 0) {
       return node;
   }

   // Moves down one level per path element, so it ends at the deepest node of the path.
   DataTreeGroupNode rval = node;  // will be an existing node or new node

   int max = path.size();
   for (int i = 0; i < max; i++) {
       Object value = path.get(i);
       if (!(value instanceof DataTreeGroupNode)) {
           // Elements before the bad one have already been found or attached, so a throw here
           // leaves a partial path in the tree.
           throw new IllegalStateException("Elements of path list must be of type " + (dataTreeGroupNodeClass == null ? dataTreeGroupNodeClass = loadClass("com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode") : dataTreeGroupNodeClass).getName() + ".");
       }
       DataTreeGroupNode pathNode = (DataTreeGroupNode)value;
       // Search node's children for a matching node
       DataTreeGroupNode tmpNode = rval.findGroupNodeChild(pathNode);
       // For new nodes, add node; for existing nodes, merge value index sets
       if (tmpNode == null) {
           // A new node built from pathNode is attached rather than pathNode, so the caller's path
           // list is never linked into this tree.
           tmpNode = new DataTreeGroupNode(pathNode);
           rval.add(tmpNode);
       }
       else if (mergeValues){
           // The first value index is merged separately from the rest of the set; with mergeValues
           // false an existing node is reused untouched.
           tmpNode.addValueIndex(pathNode.getFirstValueIndex());
           tmpNode.getValueIndexSet().addAll(pathNode.getValueIndexSet());
       }
       rval = tmpNode;
   }
   return rval;
}

/**
 * Obtain an array of all leaf nodes for the subtree rooted by the given
 * node. If the given node has no children, the array returned is empty.
 *
 * @param node the node for which all leaves in its subtree will be found.
 *
 * @return an array of leaf nodes. Nodes are listed in depth-first order.
 */
 public static DefaultMutableTreeNode[] createLeafNodeArray(DefaultMutableTreeNode node) {
     // Collect all leaf nodes for the given subtree.  Subtree is determined
     // by node.
     List leafNodes = new ArrayList();
     // A null or childless node yields an empty array, even though a childless node is itself a
     // leaf.
     if (node != null && node.getChildCount() > 0) {
         // Always include the given node in the search -
         // starts with the left most node and goes right.
         Enumeration e = node.depthFirstEnumeration();
         // The enumeration visits node last, but node is never added because it has children here.
         while (e.hasMoreElements()) {
             DefaultMutableTreeNode ntemp = (DefaultMutableTreeNode)e.nextElement();
             if (ntemp.isLeaf()) {
                leafNodes.add(ntemp);
            }
         }
     }
     // Copy the list of leaf nodes into an array
     int size = leafNodes.size();
     DefaultMutableTreeNode leaves[] = new DefaultMutableTreeNode[size];
     for (int i = 0; i < size; i++) {
         leaves[i] = (DefaultMutableTreeNode)leafNodes.get(i);
     }
     return leaves;
 }

/**
 * Finds the branch of data that is represented by this
 * {@link com.ralnoro.graphics.util.gtk.datatree.DataTreeResponseNode DataTreeResponseNode}.
 * This can be determined by searching upward in the tree to the corresponding
 * {@link com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode DataTreeGroupNode}.
 *
 * @param node the leaf node for which a group will be found.
 * @param level the level of the group node to locate.
 *
 * @return The {@link com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode DataTreeGroupNode}
 * that represents this branch of data.
 *
 */
public static DataTreeGroupNode findGroupAtLevel(DataTreeResponseNode node, int level) {

    DataTreeGroupNode groupNode = null;

    // Starts at the parent and stops before the root, so the root never matches; node must have a
    // parent, and every ancestor is cast to DataTreeGroupNode. Returns null when no ancestor has
    // the level.
    for (DataTreeGroupNode n = (DataTreeGroupNode)node.getParent(); n.getParent() != null; n = (DataTreeGroupNode)n.getParent()) {
        if (n.getLevelIndex() == level) {
            groupNode = n;
            break;
        }
    }

    return groupNode;
}

/**
 * Determine the node at the given level, searching upward until the root node is hit.
 * The returned node contains all observations within the node where
 * this method was invoked, and therefore may not have a unique value
 * index set.
 *
 * @param node The node to begin searching for a group node up the tree.
 * @param level The level of the group node to locate.
 *
 * @return The group node at the given level, above the given node.
 */
public static DataTreeGroupNode findGroupAtLevel(DataTreeGroupNode node, int level) {

    DataTreeGroupNode groupNode = null;

    // The node passed in could be our group node and as such,
    // start with this node
    for (DataTreeGroupNode n = node; n.getParent() != null; n = (DataTreeGroupNode)n.getParent()) {
        if (n.getLevelIndex() == level) {
            groupNode = n;
            break;
        }
    }
    return groupNode;
}

/**
 * Retrieve the string representation of each response variable for the
 * data represented by <code>node</code>.
 * Return an array of strings of the form: label=value.
 *
 * @param node the root node of the branch of data for which
 * string reps of the responses are desired.
 * @param info an object of type {@link com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo DataTreeInfo}
 * that is associated with <code>node</code>.
 */
public static String[] getResponseStrings(DataTreeResponseNode node, DataTreeInfo info) {

    // The count comes from node but variables come from info by the same index, so info must hold
    // at least that many response variables.
    int c = node.getResponseCount();
    String strings[] = new String[c];
    for (int i = 0; i < c; i++) {
        StringBuffer sb = new StringBuffer();
        Variable v = info.getResponseVariableAt(i);
        Format format = v.getJavaFormat();
        sb.append(v.getLabel());
        sb.append("=");
        try {
            if (node.isNumeric(info, i)) {
                double d = node.getDoubleValue(i);
                if (format != null) {
                    // Formatted output is trimmed so padded formats do not leave spaces after "=".
                    sb.append(format.format(new Double(d)).trim());
                } else {
                    sb.append(d);
                }
            } else {
                String s = node.getStringValue(i);
                if (format != null) {
                    sb.append(format.format(s).trim());
                } else {
                    sb.append(s);
                }
            }
        } catch (MissingValueException me) {
            // Show the user that we received a missing value
            sb.append(ValueMap.getDefaultMissingValueLabel(me.getMissingValue()));
        }
        strings[i] = sb.toString();
    }
    return strings;
}

/**
 * Retrieve the string representation for each response for the branch of data
 * rooted by <code>node</code>.
 * Return a single string of the form:
 *   "label1=value1, label2=value2, ..., labelN=valueN".
 *
 * @param node the root node of the branch of data for which
 * a string rep of the responses is desired.
 * @param info an object of type {@link com.ralnoro.graphics.util.gtk.datatree.DataTreeInfo DataTreeInfo}
 * that is associated with <code>node</code>.
 */
public static String getResponseString(DataTreeResponseNode node, DataTreeInfo info) {

    StringBuffer sb = new StringBuffer();
    // No responses gives an empty string.
    String strings[] = getResponseStrings(node, info);
    for (int i = 0; i < strings.length; i++) {
        if (i > 0) {
            sb.append(", ");
        }
        sb.append(strings[i]);
    }
    return sb.toString();
}

/**
 * Locate the left most node at the given level in the tree.
 * <code>leftMostLevelIndex</code> is assumed to be greater than the level
 * of <code>startingNode</code>.
 *
 * @param startingNode the node from which the search for the left most
 * node will begin.
 * @param leftMostLevelIndex 0-based index indicating the level of the left most node.
 */
public static DataTreeGroupNode getLeftMostNodeAtLevel(DataTreeGroupNode startingNode, int leftMostLevelIndex) {

    // The loop descends through first children at most leftMostLevelIndex + 1 times and keeps only
    // a node whose level equals the target; null if that level is never reached.
    DataTreeGroupNode leftMostNode = null;

    DataTreeGroupNode tmpLeftMostNode = startingNode;
    for (int i = leftMostLevelIndex; i >= 0; i--) {
       if (tmpLeftMostNode != null && tmpLeftMostNode.getChildCount() > 0) {
           TreeNode tmpNode = tmpLeftMostNode.getChildAt(0);
           if (tmpNode instanceof DataTreeGroupNode) {
              tmpLeftMostNode = (DataTreeGroupNode)tmpNode;
              // Only set leftMostNode if this node is at the left most level
              if (tmpLeftMostNode.getLevelIndex() == leftMostLevelIndex) {
                  leftMostNode = tmpLeftMostNode;
              }
           } else { // tmpNode instanceof DataTreeResponseNode
              // A response child ends the descent; the remaining iterations do nothing.
              tmpLeftMostNode = null;
           }
       }
    }
    return leftMostNode;
}

/**
 * Retrieve the 'where' expression for the observation indices
 * that are assigned to the given branch of data.
 * SAS' where syntax is expected.
 * @param node the root node of the branch of data for which
 * a 'where' expression will be retrieved
 */
public static String getPathWhereExpression(DataTreeGroupNode node) {
    return getPathWhereExpression(node, null);
}

/**
 * Retrieve the 'where' expression for both branches of data.
 * A where expression for only <code>node1</code> can be obtained
 * by passing <code>null</code> for <code>node2</code>.
 * SAS' where syntax is expected.
 * @param node1 the root node of the first branch of data for which
 * a 'where' expression will be retrieved
 * @param node2 the root node of the second branch of data for which
 * a 'where' expression will be retrieved
 * @param byObservation set to <code>true</code> if you want a where expression
 * in terms of observation indices; otherwise, it will use variables and values.
 * The following syntaxes are produced - either: <br>
 *  <code>(obs=n1|obs=n2|...|obs=nm)</code>
 *     or <br>
 *  <code>(var1=val and var2=val and ...varN=val)</code> <br>
 * where the first syntax is chosen when <code>byObservation</code> is
 * <code>true</code>; otherwise, the second is used.
 */
public static String getPathWhereExpression(DataTreeGroupNode node1, DataTreeGroupNode node2, boolean byObservation) {
    return byObservation? getPathWhereExpressionByObservation(node1, node2):
                   getPathWhereExpressionByValue(node1, node2);
}

/**
 * Retrieve the 'where' expression for the observation indices
 * that are assigned to both branches of data.
 * A where expression for only <code>node1</code> can be obtained
 * by passing <code>null</code> for <code>node2</code>.
 * SAS' where syntax is expected.
 * @param node1 the root node of the first branch of data for which
 * a 'where' expression will be retrieved
 * @param node2 the root node of the second branch of data for which
 * a 'where' expression will be retrieved
 *
 * @return the where expression in the following form:
 *  <code>(obs=n1|obs=n2|...|obs=nm)</code> <br>
 */
public static String getPathWhereExpression(DataTreeGroupNode node1, DataTreeGroupNode node2) {
    // The two-argument form is always observation based.
    return getPathWhereExpressionByObservation(node1, node2);
}

/**
 * Both paths non-empty gives their intersection, which may be empty and then yields "(obs=-1)";
 * one empty path gives the other alone; both empty gives null.
 */
private static String getPathWhereExpressionByObservation(DataTreeGroupNode node1, DataTreeGroupNode node2) {
    String wherePart = null;

    HashSet observationPath1 = new HashSet();
    HashSet observationPath2 = new HashSet();

    getPathValueIndexIntersection(node1, observationPath1);
    getPathValueIndexIntersection(node2, observationPath2);

    // find the intersection, if any, between the 2 paths
    if (!observationPath1.isEmpty() && !observationPath2.isEmpty()) {
       observationPath1.retainAll(observationPath2);
       wherePart = getWhereExpression(observationPath1);
    }
    else if (!observationPath2.isEmpty()) {
       wherePart = getWhereExpression(observationPath2);
    }
    else if (!observationPath1.isEmpty()) {
       wherePart = getWhereExpression(observationPath1);
    }
    return wherePart;
}

private static String getPathWhereExpressionByValue(DataTreeGroupNode node){
    String wherePart = null;

    // Null or the root gives null rather than "()".
    if (node != null && !node.isRoot()) {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        // The root's value must be the DataTreeInfo holding the group variables.
        DataTreeInfo info = (DataTreeInfo)((DataTreeGroupNode)node.getRoot()).getValue();
        // Non-numeric values are enclosed in double quotes
        while (!node.isRoot()) {
            String varName = info.getGroupVariableAt(node.getLevelIndex()).getName();
            Object value = node.getValue();
            if (!(value instanceof Number)) {
                value = "\"" + value.toString() + "\"";
            }
            sb.append(varName + "=" + value.toString());
            // Reassigns the parameter; the caller's reference is unaffected.
            node = (DataTreeGroupNode)node.getParent();
            if (!node.isRoot()) {
                sb.append(" and ");
            }
        }
        sb.append(")");
        wherePart = sb.toString();
    }
    return wherePart;
}

private static String getPathWhereExpressionByValue(DataTreeGroupNode node1, DataTreeGroupNode node2) {
    String wherePart = null;

    String v1 = getPathWhereExpressionByValue(node1);
    String v2 = getPathWhereExpressionByValue(node2);
    if (v1 != null && v2 != null) {
       // The two parts are joined without spaces, giving "(...)and(...)".
       wherePart = v1 + "and" + v2;
    }
    else {
        if (v1 == null && v2 == null) {
            wherePart = null;
        }
        else if (v1 != null){
            wherePart = v1;
        }
        else {
           wherePart = v2;
        }
    }
    return wherePart;
}

/**
 * Retrieve the array of observation indices that are assigned
 * to the given branch of data.
 * @param node1 the root node of the branch of data for which
 * the observation indices will be retrieved
 *
 * @return an array of integers, where each integer represents the index
 * of an observation
 */
public static int[] getPathIncludeList(DataTreeGroupNode node1) {
    return getPathIncludeList(node1, null);
}

/**
 * Retrieve the array of observation indices that are assigned
 * to both branches of data.
 * The indices for only <code>node1</code> can be obtained
 * by passing <code>null</code> for <code>node2</code>.
 * @param node1 the root node of the first branch of data for which
 * the observation indices will be retrieved
 * @param node2 the root node of the second branch of data for which
 * the observation indices will be retrieved
 *
 * @return an array of integers, where each integer represents the index
 * of an observation
 */
public static int[] getPathIncludeList(DataTreeGroupNode node1, DataTreeGroupNode node2) {

    HashSet observationPath1 = new HashSet();
    HashSet observationPath2 = new HashSet();

    getPathValueIndexIntersection(node1, observationPath1);
    getPathValueIndexIntersection(node2, observationPath2);

    // An empty second path places no restriction on the first
    if (!observationPath2.isEmpty()) {
        // Unlike the where expression, an empty first path with a non-empty second yields an empty
        // list, not the second path.
        observationPath1.retainAll(observationPath2);
    }

    // Order follows HashSet iteration, not index order.
    return getIncludeList(observationPath1);
}

/*
 * Used by getPathIncludeList() and the observation-based
 * getPathWhereExpression() to retrieve value indices that define paths of the
 * tree.
 */
private static void getPathValueIndexIntersection(DataTreeGroupNode node, HashSet ret) {
    // Null or a node below level 0 leaves ret untouched.
    if (node != null && node.getLevelIndex() >= 0) {
       // Start with the value indices of the group at level 0
       ret.addAll((findGroupAtLevel(node, 0)).getValueIndexSet());
       // Find observation path associated with the branch, by finding all value
       // indices which are common throughout the ancestry of node
       for (DataTreeGroupNode n = node; n != null && n.getLevelIndex() >= 0; n = (DataTreeGroupNode)n.getParent()) {
           // Keeps only indices common to every ancestor from node up to level 0. Example: level 0
           // {1,2,3}, level 1 {2,3,4}, level 2 {3} gives {3}.
           ret.retainAll(n.getValueIndexSet());
       }
    }
}

/**
 * Create a "where" expression where all observation indices
 * within <code>indexSet</code> are specified.
 * SAS' syntax is expected.
 *
 * @param indexSet a data structure that contains the observation
 * indices for which the "where" expression will be created
 * @return a where clause in the form of (obs=n1|obs=n2|...|obs=nm),
 * or (obs=-1) if <code>indexSet</code> is empty
 */
public static String getWhereExpression(HashSet indexSet) {
    int index = 0;
    Object value = null;
    StringBuffer sb = new StringBuffer();
    // An empty set gives "(obs=-1)" instead of an empty "()".
    if (!indexSet.isEmpty()) {
       sb.append("(");
       Iterator it = indexSet.iterator();
       while (it.hasNext()) {
          // A separator precedes every term but the first. Example: {4,7} gives "(obs=4|obs=7)",
          // in HashSet iteration order.
          if (index > 0) {
             sb.append("|");
          }
          value = it.next();
          index++;
          sb.append("obs");
          sb.append("=");
          sb.append(value);
       }
       sb.append(")");
      return sb.toString();
    }
    else { // nothing to do
      return "(obs=-1)";
    }
}
/**
 * Every element must be an Integer; order follows HashSet iteration and an empty set gives a
 * zero-length array.
 */
public static int[] getIncludeList(HashSet indexSet) {
    int index = 0;
    int[] list = new int[indexSet.size()];
    Object value = null;
    if (!indexSet.isEmpty()) {
       Iterator it = indexSet.iterator();
       while (it.hasNext()) {
          value = it.next();
          list[index++]= ((Integer) value).intValue();
       }
      return list;
    }
    else { // nothing to do
      return list;
    }
}

/**
 * Returns a copy of the tree given a leaf node or nodes.
 * The entire tree is not copied, just the ancestry of the given
 * node(s). The root of the copy holds a copy of the original root's
 * <code>DataTreeInfo</code> and value index set.
 */
public static DataTreeGroupNode copyTree(DefaultMutableTreeNode nodes[]) {
    int size = nodes.length;
    if (size != 0) {
        // Obtain each leaf's ancestry. They follow in order after root
        DataTreeGroupNode copy;
        DataTreeGroupNode traveler;
        List ancestorList = new ArrayList();
        // All nodes must share one tree; its root is taken from nodes[0].
        DataTreeGroupNode root = (DataTreeGroupNode)nodes[0].getRoot();
        copy = new DataTreeGroupNode();
        copy.setValue(new DataTreeInfo((DataTreeInfo)root.getValue()));
        // Cleared first so the copy's set holds exactly the original root's indices.
        copy.getValueIndexSet().clear();
        copy.getValueIndexSet().addAll(root.getValueIndexSet());
        // Traverse each node & generate ancestry for it
        for (int i = 0; i < size; i++) {
            // Leaf ==> it may be a DataTreeResponseNode. In this case,
            // we need the parent
            if (nodes[i] instanceof DataTreeResponseNode) {
               // A response node's parent must be a group node; its own path is copied up to that
               // group.
               traveler = (DataTreeGroupNode)((DataTreeResponseNode)nodes[i]).getParent();
            }
            else { // nth-leaf node ==> it's a DataTreeGroupNode
               traveler = (DataTreeGroupNode)nodes[i];
            }
            // Obtain each leaf node's ancestral path
            ancestorList.clear();
            // Collects ancestors up to but excluding the root, inserting at the front so the list
            // runs top-down as addGroupPath requires.
            while (traveler.getParent() != null) {
               ancestorList.add(0, traveler);
               traveler = (DataTreeGroupNode)traveler.getParent();
            }
            // Create path from copy to traveler
            traveler = addGroupPath(copy, ancestorList, false);
            if (nodes[i] instanceof DataTreeResponseNode) {
              // Only response nodes get a leaf below their copied group; a group leaf contributes
              // just its path.
              traveler.add(new DataTreeResponseNode((DataTreeResponseNode)nodes[i]));
            }
        }
        return copy;
    }
    // An empty array yields a childless root with a fresh DataTreeInfo.
    DataTreeGroupNode n = new DataTreeGroupNode();
    n.setValue(new DataTreeInfo());
    return n;
}

  /*
   * Convert the given class name into a Class object.
   */
  static Class loadClass(String className) {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException x) {
          // Rethrown as an Error so callers need not handle a checked exception.
          throw new NoClassDefFoundError(x.getMessage());
      }
  }

}
