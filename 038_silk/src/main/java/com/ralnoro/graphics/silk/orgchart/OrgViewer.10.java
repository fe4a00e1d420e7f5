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
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import javax.swing.JComponent;

public class OrgViewer extends JComponent implements RoleListenerInterface, RenderInterface, UpdateInterface, RoleInterface, PropertyInterface, NLDScrollPaneInterface, TreeFindInterface, DataFilterListenerInterface, ActionListener {

	/********************************************************************************************************************************************************************
	 ** MODEL FIELDS
	 *********************************************************************************************************************************************************************/

	// Represents the table of data that drives the organization chart
	// This table descibes the nodes in the tree
	protected DataFilterReadInterface nodeDataFilter = null;
	// This table describes the links between the nodes in the tree
	protected DataFilterReadInterface linkDataFilter = null;
	// When using the nodetable, a role that represents the node id in the organization chart
	protected SILKNumber nodeIDRole;
	// When using the nodetable, a role that represents the parent node in the organization chart
	protected SILKNumber nodeParentIDRole;
	// The role manager that resolves the variables assigned to the roles
	protected RoleManager roleManager = null;
	// The node (def by node id) that is the root of the organization visible in the chart
	protected Object rootNodeId = null;

	// Layout of the tree; 3 stacks leaf nodes, 6 stacks leaf labels
	protected int treeLayout = 2;

	/**
	 * Indexed by node row; each entry lists the ids of that node's visible children, or is null
	 * when it has none. The whole field is null until a children array has been assigned to it.
	 */
	private ArrayList[] children = null;

	/********************************************************************************************************************************************************************
	 ** MODEL METHODS
	 *********************************************************************************************************************************************************************/

	private class Queue extends ArrayList {
		private static final long serialVersionUID = 8599324405933182590L;

		public void enqueue(Object o) {
			add(o);
		}

		public Object dequeue() {
			if (size() <= 0)
				return null;
			Object o = get(0);
			remove(0);
			return o;
		}
	}

	private LinkedHashMap breadthOrdering = null;
	private LinkedHashMap breadthIndexOrdering = null;
	private boolean breadthOrderBuilt = false;

	/**
	 * Identify the parent of node specified by the node id
	 * 
	 * @param nodeId
	 * @return parent node id or null if none
	 */
	protected Object getParentNodeId(Object nodeId) {
		if (areEqual(nodeId, rootNodeId)) {
			return null;
		}

		Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
		Object fromVar = getFromVar();
		// using the linkdata parentIdVar will also be null, but it does not matter
		// we utilize the fromvar and tovar in the linkdata instead
		Object toVar = getToVar();
		if (nodeDataFilter != null && fromVar != null && toVar != null) {
			if (parentIdVar != null) {
				// the node parent would be read from the parentIdVar defined
				// Find the index of the node id specified
				int nodeIndex = getNodeIndex(nodeId);
				if (nodeIndex < 0) {
					// id was not found - not visible
					return null;
				}
				int parentIdVarIndex = nodeDataFilter.getVariableIndex(parentIdVar);

				// Get the parent at this row
				Object retO = (Object) nodeDataFilter.getValue(parentIdVarIndex, nodeIndex);

				// "" is the default value for an unassigned parent
				if (areEqual(retO, "")) {
					return null;
				} else {
					return retO;
				}
			} else {
				// the node parent would be infered from the link data toVar obs with the parent being the fromVar
				if (linkDataFilter != null) {
					// Find the index of the node id specified
					int nodeIndex = getNodeIndexInLinkModel(nodeId);
					if (nodeIndex < 0) {
						// id was not found - not visible
						return null;
					}
					int fromVarIndex = linkDataFilter.getVariableIndex(fromVar);
					// Get the parent at this row
					return (Object) linkDataFilter.getValue(fromVarIndex, nodeIndex);

				} else {
					return null;

				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Builds, per node row index, the list of visible child ids. The parent comes from the parent
	 * role when assigned, otherwise from each link row (from is the parent, to is the child).
	 * Returns null when the node data or the id, from or to variables are missing. Parents that
	 * cannot be found are skipped, and rows with no children stay null. The result is only
	 * returned; the children field is not assigned here.
	 */
	protected ArrayList[] buildChildrenInfo() {
		ArrayList[] children = null;

		Object idVar = roleManager.getVariable(nodeIDRole, 0);

		Object parentIdVar = roleManager.getVariable(nodeParentIDRole, 0);
		Object fromVar = getFromVar();
		Object toVar = getToVar();
		if (nodeDataFilter != null && idVar != null && fromVar != null && toVar != null) {
			// make children array the size of the number of nodes
			children = new ArrayList[nodeDataFilter.getNumberObservations(-1)];
			// make a table of the nodes already added to the list of children
			// the index in the table coinicide with the children array
			Hashtable[] cTable = new Hashtable[nodeDataFilter.getNumberObservations(-1)];

			if (parentIdVar != null) {
				int idVarIndex = nodeDataFilter.getVariableIndex(idVar);
				// the node parent would be read from the parentIdVar defined
				int parentIdVarIndex = nodeDataFilter.getVariableIndex(parentIdVar);
				for (int i = 0; i < nodeDataFilter.getNumberObservations(-1); i++) {
					Object nId = (Object) nodeDataFilter.getValue(idVarIndex, i);
					// Each id is taken only from the row getNodeIndex resolves it to, so a
					// repeated id on a later row adds no second child entry and no second parent.
					if (getNodeIndex(nId) != i) {
						continue;
					}
					// read the parent at row i
					Object parentId = (Object) nodeDataFilter.getValue(parentIdVarIndex, i);
					// find the index of this parent in the children array
					int pIndex = getNodeIndex(parentId);
					// Parents that cannot be resolved are skipped, so nodes whose parent is
					// missing or hidden get no parent entry.
					if (pIndex < 0 || pIndex > nodeDataFilter.getNumberObservations(-1)) {
						continue;
					}
					// make the arraylist associated with this parent if it does not exist
					if (children[pIndex] == null) {
						children[pIndex] = new ArrayList();
					}
					if (cTable[pIndex] == null) {
						cTable[pIndex] = new Hashtable();
					}
					// cTable keeps each parent's list free of duplicates when the same id appears
					// more than once, and hidden nodes never enter the list. Children keep the
					// order of their rows in the data.
					if (!cTable[pIndex].containsKey(nId) && isNodeVisible(getNodeIndex(nId))) {
						children[pIndex].add(nId);
						cTable[pIndex].put(nId, nId);
					}
				}
			} else {
				// the node parent would be infered from the link data toVar obs with the parent being the fromVar
				if (linkDataFilter != null) {
					int fromVarIndex = linkDataFilter.getVariableIndex(fromVar);
					int toVarIndex = linkDataFilter.getVariableIndex(toVar);
					for (int i = 0; i < linkDataFilter.getNumberObservations(-1); i++) {
						// read the node id at row i
						Object nId = (Object) linkDataFilter.getValue(toVarIndex, i);
						// read the parent id at row i
						Object parentId = (Object) linkDataFilter.getValue(fromVarIndex, i);
						// find the index of this parent in the children array
						int pIndex = getNodeIndex(parentId);
						if (pIndex < 0 || pIndex > nodeDataFilter.getNumberObservations(-1)) {
							continue;
						}
						// make the arraylist associated with this parent if it does not
						// exist
						if (children[pIndex] == null) {
							children[pIndex] = new ArrayList();
						}
						if (cTable[pIndex] == null) {
							cTable[pIndex] = new Hashtable();
						}
						if (!cTable[pIndex].containsKey(nId) && isNodeVisible(getNodeIndex(nId))) {
							children[pIndex].add(nId);
							cTable[pIndex].put(nId, nId);
						}
					}
				}
			}
		} else {
			return null;
		}

		return children;
	}

	/**
	 * Based on the node id given, determine its children in the given children array, unless it is collapsed
	 * 
	 * @param nodeId
	 */
	protected ArrayList getVisibleChildren(Object nodeId, ArrayList[] children) {
		if (children == null) {
			return null;
		}
		// A collapsed node reports no children even when the array has entries for it.
		if (isCollapsed(getNodeIndex(nodeId))) {
			// if collapsed, no one is visible
			return null;
		}
		// Find the index of the node id specified
		int nodeIndex = getNodeIndex(nodeId);
		if (nodeIndex < 0 || nodeIndex >= children.length) {
			// id was not found - not visible
			return null;
		}
		return children[nodeIndex];
	}

	/**
	 * Based on the node id given, determine the first child of it
	 * 
	 * @param nodeId
	 */
	protected Object getFirstChild(Object nodeId) {
		if (nodeId == null) {
			return null;
		}
		ArrayList c = getChildren(nodeId);
		if (c == null || c.size() == 0) {
			return null;
		}

		return c.get(0);

	}

	/**
	 * Based on the node id given, determine the last child of it
	 * 
	 * @param nodeId
	 */
	protected Object getLastChild(Object nodeId) {
		if (nodeId == null) {
			return null;
		}
		ArrayList c = getChildren(nodeId);
		if (c == null || c.size() == 0) {
			return null;
		}
		return c.get(c.size() - 1);

	}

	/**
	 * Based on the node id given, determine all the children of it
	 * 
	 * @param nodeId
	 */
	protected ArrayList getChildren(Object nodeId) {

		if (nodeId == null || nodeDataFilter == null || children == null) {
			return null;
		}
		int nIndex = getNodeIndex(nodeId);
		return getChildren(nIndex);

	}

	/**
	 * Based on the node index given, determine all the children of it
	 * 
	 * @param nIndex
	 */
	protected ArrayList getChildren(int nIndex) {

		// The index is bounded by the node row count, which is also the length of the children
		// array built by buildChildrenInfo.
		if (children == null || nIndex < 0 || nIndex >= nodeDataFilter.getNumberObservations(-1)) {
			return null;
		}

		return children[nIndex];

	}

	/**
	 * Based on the node id given, determine the number of children it has
	 * 
	 * @param nodeId
	 */
	protected int getNumberOfChildren(Object nodeId) {
		ArrayList children = getChildren(nodeId);
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	/**
	 * Based on the node index given, determine the number of children it has
	 * 
	 * @param nIndex
	 */
	protected int getNumberOfChildren(int nIndex) {
		ArrayList children = getChildren(nIndex);
		if (children == null) {
			return 0;
		}
		return children.size();
	}

	/**
	 * Based on the node id given, determine its children only if it's not collapsed
	 * 
	 * @param nodeId
	 */
	protected ArrayList getVisibleChildren(Object nodeId) {
		if (isCollapsed(getNodeIndex(nodeId))) {
			// if collapsed, no one is visible
			return null;
		}

		return getChildren(nodeId);
	}

	/**
	 * Returns true if the 2 nodes are equal by object; two null nodes are equal
	 * 
	 * @param n1
	 * @param n2
	 * @return
	 */
	protected boolean areEqual(Object n1, Object n2) {
		// Null-safe equality: two nulls are equal, and a null never equals a non-null.
		if (n1 == null && n2 == null)
			return true;
		if (n1 != null)
			return (n1.equals(n2));
		// n1 is null but n2 ain't
		return false;
	}

	/**
	 * Builds a breadth first ordering list of all the nodes with a breadth first index : e.g.
	 * 0-root
	 * 1- first child of root
	 * 2-2nd child of root
	 * 3-child of child of root ...
	 */
	protected void buildBreadthFirstOrderList() {
		if (rootNodeId == null) {
			return;
		}
		// Create a linked list with the number of nodes as the size
		LinkedHashMap l = new LinkedHashMap(nodeDataFilter.getNumberObservations(-1));
		LinkedHashMap l2 = new LinkedHashMap(nodeDataFilter.getNumberObservations(-1));
		// Create a queue that holds the nodes
		Queue q = new Queue();
		// enqueue the root node
		q.enqueue(rootNodeId);
		// index to keep track of the breadth first pre ordering number of the node
		int count = 0;

		while (!q.isEmpty()) {
			Object n = (Object) q.dequeue();
			Integer I = Integer.valueOf(count++);
			// Put the currently dequeued node with its corresponding ordering number
			l.put(n, I);
			l2.put(I, n);
			ArrayList k = getChildren(n);
			if (k == null) {
				continue;
			}
			for (int i = 0; i < k.size(); i++) {
				Object n2 = (Object) k.get(i);
				// Does this next node already exist in the ordering
				if (l.containsKey(n2)) {
					continue;
				}
				// enqueue the next child
				q.enqueue(n2);
			}
		}
		breadthOrdering = l;
		breadthIndexOrdering = l2;
		// Once this is set, every caller here reuses the stored ordering instead of rebuilding it,
		// so it reflects the children as they were when it was built.
		breadthOrderBuilt = true;
	}

	/**
	 * Determines whether the node is on the stack
	 * 
	 * @param n
	 * @return
	 */
	private boolean isStacked(Object n) {
		if (n == null) {
			return false;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return false;
		}

		// does n have any children
		ArrayList children = getChildren(n);
		if (children != null && children.size() > 0)
			return false;

		Object parentId = getParentNodeId(n);

		// Is this the root node and we assume more than 1 node exists hence not on the stack
		if (parentId == null) {
			return false;
		}

		// determine if n is a leaf node whose siblings are all leaf nodes
		// the parents' children

		ArrayList c = getChildren(parentId);
		if (c == null) {
			return false;
		}

		for (int i = 0; i < c.size(); i++) {
			ArrayList v = getChildren(c.get(i));
			if (v != null && v.size() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds out if all the children (given by nId) have their labels on the stack.
	 * Returns true if all the children have their labels on the stack, false otherwise
	 * This is only true if treelayout is set to have stacked labels.
	 * 
	 * @param nId
	 * @return
	 */
	protected boolean isChildrenOnStack(Object nId) {
		// Does n have any children
		ArrayList children = getChildren(nId);
		if (children == null || children.size() <= 0) {
			return false;
		}

		// Find if all the labels are on the stack or not
		for (int i = 0; i < children.size(); i++) {
			if (!isLabelOnStack(children.get(i)))
				return false;
		}
		return true;

	}

	/**
	 * Finds out if n has its label on the stack.
	 * Returns true if the label is on the stack, false otherwise
	 * This is only true if treelayout is set to have stacked labels.
	 * 
	 * @param n
	 * @return
	 */
	protected boolean isLabelOnStack(Object n) {
		// Only layout 6 stacks labels.
		if (treeLayout != 6) {
			return false;
		}

		return isStacked(n);

	}

	/**
	 * Finds out if n has its node on the stack
	 * Returns true if the node is on the stack, false otherwise
	 * This is only true if treelayout is set to have stacked nodes.
	 * 
	 * @param n
	 * @return
	 */
	protected boolean isNodeOnStack(Object n) {
		// Only layout 3 stacks nodes.
		if (treeLayout != 3) {
			return false;
		}

		return isStacked(n);

	}

	protected Object getLeftSibling(Object n) {
		if (n == null) {
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		if (n.equals(rootNodeId)) {
			// root has no parent and thus it does not have any side-kicks
			return null;

		}
		Object parent = getParentNodeId(n);

		if (parent == null) {
			// we have reached the top of our parent chain
			return null;
		}
		// the first child is herself
		if (n.equals(getFirstChild(parent))) {
			// we are off the chain- there's no chance to find an ls
			return null;
		}

		// The first-child check above means n is not at position 0, so idx - 1 is a real position.
		// The sibling is searched among all children, collapsed or not, and a hidden one yields
		// null rather than a further sibling.
		ArrayList children = getChildren(parent);

		int idx = children.indexOf(n);
		Object obj = children.get(idx - 1);
		if (isNodeVisible(getNodeIndex(obj))) {
			return obj;
		} else {
			return null;
		}
	}

	protected Object getRightSibling(Object n) {

		if (n == null) {
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		if (n.equals(rootNodeId)) {
			// root has no parent and thus it does not have any side-kicks
			return null;

		}

		Object parent = getParentNodeId(n);

		if (parent == null) {
			// we have reached the top of our parent index
			return null;
		}
		// Unlike getLeftSibling, this uses the visible-children list, so a collapsed parent gives
		// no right sibling.
		ArrayList children = getVisibleChildren(parent);

		if (children == null) {
			// no chance
			return null;
		}

		if (n.equals(children.get(children.size() - 1))) {
			// we are off the chain- there's no chance to find an rs
			return null;
		}

		int idx = children.indexOf(n);
		Object obj = children.get(idx + 1);
		if (isNodeVisible(getNodeIndex(obj))) {
			return obj;
		} else {
			return null;
		}
	}

	/**
	 * Walks backward through the breadth-first numbers while the depth equals level, then returns
	 * the entry just after the first mismatch. For example, with root=0 and its children A=1, B=2,
	 * C=3, asking for C at level 1 visits 2 and 1, stops at root (depth 0) and returns A. Returns
	 * null if the walk runs past number 0 without a mismatch. n must already be in the ordering.
	 */
	protected Object getLeftMostAtLevel(Object n, int level) {

		if (n == null) {
			return null;
		}
		if (level < 0) {
			return null;
		}

		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue() - 1;
		Object n2 = null;

		// Stops when a number has no entry, which first happens at -1.
		while (true) {
			n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex));

			if (n2 == null) {
				break;
			}
			// we have reached a different level and so the left most must be the following one
			if (getDepth(n2) != level) {
				return (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex + 1));
			}
			breadthOrderIndex--;
		}
		// we got nada
		return null;
	}

	/***
	 * returns the right most node at nodes's current depth
	 * 
	 * @param n
	 * @param level
	 * @return
	 */
	protected Object getRightMostAtLevel(Object n, int level) {
		if (n == null) {
			return null;
		}
		if (level < 0) {
			return null;
		}
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue() + 1;
		Object n2 = null;

		while (true) {
			n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex));

			if (n2 == null) {
				break;
			}
			// we have reached a different level and so the right most must the previous one
			if (getDepth(n2) != level) {
				return (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex - 1));
			}
			breadthOrderIndex++;
		}
		// reached the end of the ordering list
		if (breadthOrderIndex == breadthOrdering.size()) {
			return (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex - 1));
		}

		// we got nada
		return null;
	}

	/**
	 * Traverses the tree in a descending direction and returns the "next" node
	 * 
	 * @param n
	 * @return the next node, or null if there is none
	 */
	protected Object getDownRelative(Object n) {
		if (n == null) {
			return null;
		}

		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;
		n2 = this.getRightRelative(n, false, true);
		if (n2 != null && isNodeVisible(getNodeIndex(n2))) {
			return n2;
		}

		// default action when no side kicks is available to the right - go to the parent
		// We also go up recursively until we decide we can't go up anymore
		n2 = getParentNodeId(n);

		if (n2 == null) {
			return null;
		}
		while (!areEqual(n2, rootNodeId)) {
			// We keep going up the chain till we reach the root one way or another

			// we then get its right relative
			Object t = this.getRightRelative(n2, false, true);
			if (t != null && isNodeVisible(getNodeIndex(t))) {
				return t;
			}
			// keep going up the chain
			n2 = getParentNodeId(n2);

		} // end while

		return null;

	}

	/**
	 * Traverses the tree in a ascending direction and returns the "top" node
	 * 
	 * @param n
	 * @return
	 */
	protected Object getUpRelative(Object n) {
		// top most nodes don't move to the top anymore
		if (n == null || areEqual(rootNodeId, n))
			return null;
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;

		if (areEqual(n, this.getFirstChild(this.getParentNodeId(n)))) {
			// we are at the left end of the chain and so we jump up
			return this.getParentNodeId(n);
		}

		int ci = getChildIndex(n);

		// Also catches -1, when there is no parent or n is not among its children.
		if (ci < 1) {
			return null;
		}

		// ci>0
		ArrayList children = this.getChildren(this.getParentNodeId(n));
		n2 = (Object) children.get(ci - 1);// this must be a different atom
		Object t = null;

		// descend through the last children while the nodes are expanded
		while (!isCollapsed(getNodeIndex(n2))) {
			t = this.getLastChild(n2);
			if (t == null) {
				return n2;
			} else {
				n2 = t;
			}
		}
		return n2;
	}

	/***
	 * Returns the next visible right most relative regardless of the parent
	 * 
	 * @param n
	 * @return
	 */
	private Object getNextVisibleRightMostRelative(Object n) {
		if (n == null) {
			return null;
		}
		int level = getDepth(n);
		if (level < 0) {
			return null;
		}
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int orderIdxOfTheNode = ((Integer) breadthOrdering.get(n)).intValue();
		int breadthOrderIndex = orderIdxOfTheNode - 1;
		Object n2 = null;

		while ((n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex))) != null) {
			// we have reached a different level and so the right most must be
			// by following one way up to orderIdx
			if (getDepth(n2) != level) {
				breadthOrderIndex = orderIdxOfTheNode + 1;
				// search the following nodes at depth 'level'
				int visIdx = -1;

				while (getDepth(n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
					if (isNodeVisible(getNodeIndex(n2))) {
						// mark the largest ordinal index occurance of the visible nodes now
						visIdx = breadthOrderIndex;
					}
					breadthOrderIndex++;
				}
				// return the last visible index occurance (the last that has the right most guys)
				n2 = (Object) breadthIndexOrdering.get(new Integer(visIdx));
				break;
			} else {
				// visible at this level- good
				if (isNodeVisible(getNodeIndex(n2))) {
					// break off with this n2

					break;
				}
				// n2 exists but is not visible - keep moving back
			}
			breadthOrderIndex--;
		}

		// An interesting case when the whole tree below is collapsed to its root
		if (n2 == null) {
			breadthOrderIndex = orderIdxOfTheNode + 1;
			// search the following nodes at depth 'level'
			int visIdx = orderIdxOfTheNode;

			while (getDepth(n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
				if (isNodeVisible(getNodeIndex(n2))) {
					// mark the largest ordinal index occurance of the visible nodes now
					visIdx = breadthOrderIndex;
				}
				breadthOrderIndex++;
			}
			// return the last visible index occurance (the last that has the right most guys)
			n2 = (Object) breadthIndexOrdering.get(new Integer(visIdx));
		}
		return n2;
	}

	/**
	 * Traverses this graph to find the node to the left.
	 * 
	 * @param n
	 * @return
	 */
	protected Object getLeftRelative(Object n, boolean wrap, boolean sameParent) {
		if (n == null) {
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;

		n2 = this.getLeftSibling(n);

		if (n2 != null) {
			return n2;
		}

		// A left sibling could not be found- move on to find a left relative
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue();
		breadthOrderIndex--;
		n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex));

		if (n2 != null) {

			// This is the preceding atom in the ordering given the current node Id

			// check if the n2 exists
			index = getNodeIndex(n2);
			if (index < 0) {
				// n2 is not a known node
				if (wrap) {
					// We find the next available visible relative by going up or down the loop

					n2 = getNextVisibleRightMostRelative(n);

					return n2;
				}
				return null;
			}
			// return the first left one that we first encounter
			if (sameParent) {
				// Only a preceding node under the same parent qualifies
				if (areEqual(this.getParentNodeId(n), this.getParentNodeId(n2))) {

					if (!isNodeVisible(getNodeIndex(n2))) {
						// We know that the node itself does not have a left sibling - the code above would alerted us to that

						// We find the next available visible relative by going up or down the loop

						n2 = getNextVisibleRightMostRelative(n2);

					}
					return n2;
				}
			} else {
				// It does not matter if n2 at the same depth or at a different depth
				if (getDepth(n) == getDepth(n2)) {
					// The CASE OF A STAIR CASE
					// Is n2 visible
					if (!isNodeVisible(getNodeIndex(n2))) {
						// We know that the node itself does not have a left sibling - the code above would alerted us to that

						// We find the next available visible relative by going up or down the loop
						n2 = getNextVisibleRightMostRelative(n2);
					}
					return n2;
				}

				else {
					// This node is on a different depth
					// The CASE OF A GOING FROM ONE STAIR TO ANOTHER

					// This is the right-most atom that is at the current node's depth
					if (wrap) {
						n2 = getRightMostAtLevel(n, getDepth(n));
						if (n2 != null) {
							if (!isNodeVisible(getNodeIndex(n2))) {
								n2 = getNextVisibleRightMostRelative(n2);
							}
							return n2;
						}
					}
					return null;
				}

			}
		} else {

			// Nothing precedes n in the ordering - wrap to the right-most atom at n's depth
			if (wrap) {
				n2 = getRightMostAtLevel(n, getDepth(n));
				if (n2 != null) {
					if (!isNodeVisible(getNodeIndex(n2))) {
						n2 = getNextVisibleRightMostRelative(n2);
					}
					return n2;
				}
			}
		}
		return null;
	}

	/***
	 * Returns the next visible left most relative regardless of the parent
	 * 
	 * @param n
	 * @return
	 */
	private Object getNextVisibleLeftMostRelative(Object n) {
		if (n == null) {
			return null;
		}
		int level = getDepth(n);
		if (level < 0) {
			return null;
		}
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int orderIdxOfTheNode = ((Integer) breadthOrdering.get(n)).intValue();
		int breadthOrderIndex = orderIdxOfTheNode + 1;
		Object n2 = null;

		while ((n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex))) != null) {
			// we have reached a different level and so the left most must be
			// found by going back from orderIdx
			if (getDepth(n2) != level) {
				// Move one step back to the last node that appeared directly before n on the same level

				breadthOrderIndex = orderIdxOfTheNode - 1;
				// search the preceding nodes at depth 'level'
				int visIdx = -1;

				while (getDepth(n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
					if (isNodeVisible(getNodeIndex(n2))) {
						// mark the lowest ordinal index occurance of the visible node now
						visIdx = breadthOrderIndex;
					}
					breadthOrderIndex--;
				}
				// return the lowest visible index occurance (the left most one)
				n2 = (Object) breadthIndexOrdering.get(new Integer(visIdx));
				break;
			} else {
				// visible at this level- good
				if (isNodeVisible(getNodeIndex(n2))) {
					// break off with this n2

					break;
				}
				// n2 exists but is not visible - keep moving forward
			}
			breadthOrderIndex++;
		}
		// No visible node follows n on its level, so cycle through
		// the preceding nodes and anchor to the visible one
		if (n2 == null) {
			breadthOrderIndex = orderIdxOfTheNode - 1;
			// search the preceding nodes at depth 'level'
			int visIdx = orderIdxOfTheNode;

			while (getDepth(n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex))) == level) {
				if (isNodeVisible(getNodeIndex(n2))) {
					// mark the lowest ordinal index occurance of the visible nodes now
					visIdx = breadthOrderIndex;
				}
				breadthOrderIndex--;
			}
			// return the lowest visible index occurance (the left most one)
			n2 = (Object) breadthIndexOrdering.get(new Integer(visIdx));
		}
		return n2;
	}

	/**
	 * Traverses this graph to find the node to the right.
	 * 
	 * @param n
	 * @return
	 */
	protected Object getRightRelative(Object n, boolean wrap, boolean sameParent) {
		if (n == null)
		{
			return null;
		}
		int index = getNodeIndex(n);
		if (index < 0) {
			return null;
		}
		Object n2 = null;

		n2 = this.getRightSibling(n);

		if (n2 != null) {
			return n2;
		}

		// A right sibling could not be found- move on to find a right relative
		if (!breadthOrderBuilt) {
			this.buildBreadthFirstOrderList();
		}
		int breadthOrderIndex = ((Integer) breadthOrdering.get(n)).intValue();
		breadthOrderIndex++;
		n2 = (Object) breadthIndexOrdering.get(new Integer(breadthOrderIndex));

		if (n2 != null) {
			// This is the following atom in the ordering given the current node Id

			// check if the node exists
			index = getNodeIndex(n);
			if (index < 0) {
				// the node is not known
				if (wrap) {
					n2 = getNextVisibleLeftMostRelative(n);
					if (n2 != null) {
						return n2;
					}
				}
				return null;
			}

			// return the first right one that we first encounter
			if (sameParent) {
				// Only a following node under the same parent qualifies
				if (areEqual(this.getParentNodeId(n), this.getParentNodeId(n2))) {

					return n2;
				}
			} else {
				// It does not matter if n2 at the same depth or at a different depth
				if (getDepth(n) == getDepth(n2)) {
					if (!isNodeVisible(getNodeIndex(n2))) {
						// We find the next available visible leftMost relative by going up or down the loop
						// This finds the leftMost visible node at the n2 level
						n2 = getNextVisibleLeftMostRelative(n2);
					}

					return n2;
				} else {
					// This node is on a different depth
					// The CASE OF A GOING FROM ONE STAIR TO ANOTHER
					if (wrap) {
						// This is the left-most atom that is at the current node's depth
						n2 = getLeftMostAtLevel(n, getDepth(n));
						if (n2 != null) {
							if (!isNodeVisible(getNodeIndex(n2))) {
								n2 = getNextVisibleLeftMostRelative(n2);
							}
							return n2;
						}
					}
					return null;
				}
			}

		} else {
			// Nothing follows n in the ordering - wrap to the left-most atom at n's depth
			if (wrap) {
				n2 = getLeftMostAtLevel(n, getDepth(n));
				if (n2 != null) {
					if (!isNodeVisible(getNodeIndex(n2))) {
						n2 = getNextVisibleLeftMostRelative(n2);
					}
					return n2;
				}
			}
		}
		// no right relative was found
		return null;
	}

	/**
	 * Returns child index for this node
	 * i.e. the index in its parent's children
	 * 
	 * @param n
	 * @return -1 if n is root (no parent)
	 */
	protected int getChildIndex(Object n) {
		if (n == null) {
			return -1;
		}
		Object parent = getParentNodeId(n);
		if (parent == null) {
			return -1;
		}
		ArrayList children = getChildren(parent);
		if (children == null || children.size() == 0) {
			return -1;
		}

		return children.indexOf(n);
	}

}
