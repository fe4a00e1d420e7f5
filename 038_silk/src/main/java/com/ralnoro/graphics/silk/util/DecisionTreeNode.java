/*
 * A decision-tree node holding display attributes (text, size, colour, link width, tooltips, graph
 * data), exposed through TreeNodeInterface getters and setters. A Vector of children and a parent
 * reference meet Swing's TreeNode and MutableTreeNode contracts. Identity comes from ID and
 * parentID when they are set and falls back to toString forms. add() detaches a child from its old
 * parent before appending it and pointing it here, while insert() does not detach.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TreeNodeInterface;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * DecisionTreeNode implements a shadow image of the server side node. From the
 * TreeNodeInterface, it implements the getters for the custom attributes of the
 * node. From the standard TreeNode, it implements the tree accessor methods, and
 * from MutableTreeNode, it implements the tree mutator methods.
 */

public class DecisionTreeNode implements TreeNodeInterface, MutableTreeNode {
	public Object ID;
	public Object parentID;
	public int nodeSize;
	/**
	 * NaN means no colour value has been set.
	 */
	public double nodeColor = Double.NaN;
	public String nodeText;
	public String[][] parsedNodeText; // first index is level, second is line
										// within level
	public int linkWidth;
	public String aboveText;
	public String belowText;
	public String tooltipText;
	public String[][] parsedToolTipText;
	public static final int NUM_GRAPH_VARS = 10;
	public double[] graphData;
	public String surrogateString = null;

	// tree node attributes
	protected Vector children = new Vector();
	protected TreeNode parentNode = null;
	protected boolean allowsChildren = true;
	protected Object userObject = null;

	public String toString() {
		return "DecisionTreeNode: id=" + ID + " parent=" + parentID + " size = " + nodeSize;
	}

	public String getNodeText() {
		return nodeText;
	}

	public boolean setNodeText(String text) {
		// All the attribute setters accept any value and always return true.
		nodeText = text;
		return true;
	}

	public String getAboveText() {
		return aboveText;
	}

	public String getBelowText() {
		return belowText;
	}

	/**
	 * Without an ID, the toString text, which embeds the null id, the parent id and the size,
	 * serves as the identifier.
	 */
	public Object getId() {
		if (ID != null) {
			return ID;
		} else {
			return toString();
		}
	}

	public int getLinkWidth() {
		return linkWidth;
	}

	public double getNodeColorValue() {
		return nodeColor;
	}

	public double getNodeSize() {
		return nodeSize;
	}

	public String getToolTipText() {
		return tooltipText;
	}

	public boolean setAboveText(String text) {
		aboveText = text;
		return true;
	}

	public boolean setBelowText(String text) {
		belowText = text;
		return true;
	}

	public boolean setLinkWidth(int width) {
		linkWidth = width;
		return true;
	}

	public boolean setNodeColorValue(double value) {
		nodeColor = value;
		return true;
	}

	public boolean setNodeSize(double size) {
		// Size is stored as an int, so the fraction is cut toward zero: 3.9 is stored as 3, -2.5
		// as -2, and getNodeSize then returns 3.0.
		nodeSize = (int) size;
		return true;
	}

	public boolean setToolTipText(String text) {
		tooltipText = text;
		return true;
	}

	/**
	 * Order of preference: the explicit parentID, then the linked parent node's toString, else
	 * null for a root.
	 */
	public Object getParentId() {
		if (parentID != null) {
			return parentID;
		} else if (parentNode != null) {
			return parentNode.toString();
		} else {
			return null;
		}
	}

	public double[] getGraphData() {
		return graphData;
	}

	public String getSurrogateString() {
		return surrogateString;
	}

	public void setSurrogateString(String s) {
		surrogateString = s;
	}

	public Enumeration children() {
		return children.elements();
	}

	public TreeNode getParent() {
		return parentNode;
	}

	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public TreeNode getChildAt(int index) {
		// An out-of-range index returns null instead of throwing.
		if (index >= 0 && index < children.size()) {
			return (TreeNode) children.elementAt(index);
		} else {
			return null;
		}
	}

	public int getChildCount() {
		return children.size();
	}

	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 * insertElementAt throws for an index outside 0..size, and unlike add the child is not first
	 * taken from any previous parent.
	 */
	public void insert(MutableTreeNode child, int index) {
		children.insertElementAt(child, index);
		child.setParent(this);
	}

	public void remove(int index) {
		children.remove(index);
	}

	public void remove(MutableTreeNode child) {
		// Matching uses equals, which this class does not override, so only the very same instance
		// is removed.
		children.remove(child);
	}

	public void removeFromParent() {
		// A node is detached only when its parent is mutable; the parent's remove(MutableTreeNode)
		// does the work.
		if (parentNode != null && parentNode instanceof MutableTreeNode) {
			((MutableTreeNode) parentNode).remove(this);
		}
	}

	public void setParent(MutableTreeNode parent) {
		parentNode = parent;
	}

	public void setUserObject(Object obj) {
		userObject = obj;
	}

	public void add(MutableTreeNode child) {
		// Detaching first keeps a child from sitting under two parents; for a DecisionTreeNode
		// with no parent this step changes nothing.
		child.removeFromParent();
		children.addElement(child);
		child.setParent(this);
	}
}
