package com.ralnoro.util;

import com.ralnoro.models.SimpleNodeInterface;
import com.ralnoro.models.TreeInterface;

import java.util.NoSuchElementException;

/**
 * A TreeIterator which enumerates the nodes of a tree in preorder means that
 * each parent is visited before any of its children.
  *
 */

public class PreorderTreeIterator extends TreeIterator {

    /**
     * Being transient, these are not carried through serialization; a restored iterator has a null
     * m_node until reset.
     */
    private transient int m_index;
    private transient SimpleNodeInterface m_node;
    /**
     * Linked stack of parents: the top is the immediate parent of m_node, and its pos is m_node's
     * index among that parent's children.
     */
    private transient NodeInfo m_parentStack;

/**
 * Constructor.
 * <p>
 * @param  tree The tree to be enumerated.
 */

    public PreorderTreeIterator (TreeInterface tree) {

		super(tree);
        // A null root gives an empty iteration.
        m_node = tree.getRoot();
      }

/**
 * Test to see if this TreeIterator has any more nodes.
 * 
 * @return <code>true</code> if this TreeIterator has more nodes; otherwise
 * <code>false</code>.
 */

      public boolean hasMoreNodes() {
         return getNode() != null;
      }

/**
 * Fetch the next node in this TreeIterator. 
 * 
 * @return The next node.
 * @exception NoSuchElementException There are no more elements
 */

      public SimpleNodeInterface nextNode() {

         SimpleNodeInterface currNode = getNode();
         if (currNode == null) {
            throw new java.util.NoSuchElementException();
         }
         // A leaf, or a node reporting no children, is not descended into; the iterator backtracks
         // to the next sibling of the nearest ancestor that has one.
         if (currNode.isLeafNode() || (currNode.countNodeChildren(1) < 1)) {
            while (true) {
               if (m_parentStack == null) {
                  // The stack is empty, so the whole tree has been visited.
                  m_node = null;
                  break;
               }

               m_parentStack.pos++;
               // Checks that a sibling exists at the new pos, e.g. after child 0 of a two-child
               // parent, pos is 1 and needs a count above 1.
               if (m_parentStack.node.countNodeChildren(m_parentStack.pos + 1) >
                   m_parentStack.pos) {
                  m_node = m_parentStack.node.getNodeChild(m_parentStack.pos);
                  break;
               }
               else {
                  // This parent is exhausted; try the grandparent's next child.
                  popParent();
               }
            }
         }
         else {
            // Pushed before descending, so backtracking returns to this node's remaining children.
            pushParent(currNode);
            m_node = currNode.getNodeChild(0);
         }
         if (m_node != null) {
            // Not incremented when the traversal ends, so m_index stays the index of m_node.
            m_index++;
         }
         // Returns the node that was current on entry; m_node already names the one after it.
         return currNode;
      }

/**
 * Test if the enumeration contains more elements.
 * 
 * @return <code>true</code> if the <code>TreeIterator</code> has more
 * elements; otherwise <code>false</code>.
 */

      public final boolean hasMoreElements() {
         return hasMoreNodes();
      }

/**
 * Fetch the next element in the enumeration.
 * 
 * @return The next element in the <code>Enumeration</code>.
 */

      public final Object nextElement() {
         return nextNode();
      }

/**
 * Reset the enumeration back to the first element.
 */

      public void reset() {
         // Rereads the root, so a root changed since construction is picked up.
         m_node = getTree().getRoot();
         m_index = 0;
         m_parentStack = null;
      }

/**
 * Return the next node to be returned by the tree enumeration.
 * 
 * @return The next node in the TreeIterator.
 */

      public SimpleNodeInterface getNode() {
         return m_node;
      }

/**
 * Return the list of parent nodes of the next node to be returned by the tree
 * enumeration. The first element of the returned array will be the root node;
 * the last element will be the current node's immediate parent.
 * 
 * @return An array of <code>SimpleNodeInterfaces</code> containing all the
 * parent nodes of the current node.
 */

      public SimpleNodeInterface[] getNodeParents() {
         int rtn_count = 0;
         NodeInfo rtn_nodeinfo = m_parentStack;
         while (rtn_nodeinfo != null) {
            rtn_count++;
            rtn_nodeinfo = rtn_nodeinfo.prev;
         }

         // Counted first, then filled from the end because the stack top is the nearest parent;
         // e.g. stack root then A gives [root, A].
         SimpleNodeInterface[] rtn_node_parent_array = new SimpleNodeInterface[
            rtn_count];
         rtn_count = rtn_node_parent_array.length;
         rtn_nodeinfo = m_parentStack;
         while (rtn_nodeinfo != null) {
            rtn_count--;
            rtn_node_parent_array[rtn_count] = rtn_nodeinfo.node;
            rtn_nodeinfo = rtn_nodeinfo.prev;
         }
         return rtn_node_parent_array;
      }

/**
 * Return the (zero-based) index of the next node to be returned by the
 * TreeIterator.
 * 
 * @return The index of the next node to be returned.
 */

      public int getNodeIndex() {
         return m_index;
      }

/**
 * Keep a stack of the parents nodes of the node being enumerated.
 * @param  node The parent node whose children are about to be visited.
 */

      private void pushParent(SimpleNodeInterface node) {
         // New entries start at child 0, matching the getNodeChild(0) that follows the push.
         m_parentStack = new NodeInfo(m_parentStack, node, 0);
      }

/**
 * Remove the node from the top of the parent list.
 */
 
      private void popParent() {
         // Popping an empty stack does nothing.
         if (m_parentStack != null)
            m_parentStack = m_parentStack.prev;
      }

/**
 * Each NodeInfo holds a parent node and the position of the child
 * currently being visited.
  */

      private final class NodeInfo {

         NodeInfo prev;
         SimpleNodeInterface node;
         int pos;

/**
 * Constructor
 * @param prev The entry below this one on the parent stack.
 * @param node The parent node in the TreeInterface.
 * @param pos The index of the child currently being visited.
 */	  

        NodeInfo (NodeInfo prev, SimpleNodeInterface node, int pos) {
            this.prev = prev;
            this.node = node;
            this.pos = pos;
         }
      }
   }
