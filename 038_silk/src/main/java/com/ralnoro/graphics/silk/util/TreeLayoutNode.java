package com.ralnoro.graphics.silk.util;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>The TreeLayoutNode wraps a component as a tree node, exposing the
 * 	 children of LayoutNodes. </p>
 */
class TreeLayoutNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = -5834414371352333806L;
	JComponent value;

/**
 * Constructor for TreeLayoutNode.
 * @param value the wrapped component
 */
public TreeLayoutNode(JComponent value) {
	super();
	this.value = value;
}

/**
 * @see javax.swing.tree.TreeNode#getAllowsChildren()
 */
public boolean getAllowsChildren() {
 // Only a wrapped LayoutNode can have children. Any other component, including null, is a leaf.
 return (value instanceof LayoutNode);
}

/**
 * @see javax.swing.tree.TreeNode#isLeaf()
 */
public boolean isLeaf() {
 return !(value instanceof LayoutNode);
}

/**
 * @see javax.swing.tree.TreeNode#children()
 */
public Enumeration children() {
 if (value instanceof LayoutNode) {
     // The child list is fetched again on every call, so it always reflects the layout node's
     // current children.
     JComponent[] arr = ((LayoutNode)value).getChildren();
     Vector v = new Vector();
     for (int i=0;i<arr.length;i++) {
	 v.addElement(new TreeLayoutNode(arr[i]));
     }
	   return v.elements();
 }
 else return EMPTY_ENUMERATION;
}

/**
 * @see javax.swing.tree.TreeNode#getChildAt(int)
 */
public javax.swing.tree.TreeNode getChildAt(int index) {
 if (value instanceof LayoutNode) {
     JComponent[] arr = ((LayoutNode)value).getChildren();
     // A new wrapper is built on each call, so two calls with the same index return different node
     // objects.
     return new TreeLayoutNode(arr[index]);
 }
 else return null;
}

/**
 * @see javax.swing.tree.TreeNode#getChildCount()
 */
public int getChildCount() {
 if (value instanceof LayoutNode) {
     JComponent[] arr = ((LayoutNode)value).getChildren();
 // A null child array counts as zero children.
 return (arr == null)?0:arr.length;
 }
 else return 0;
}

}
