/*
 * Tree node that holds a PropertyInterface both in its own property field and as its user object.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.PropertyInterface;

import javax.swing.tree.DefaultMutableTreeNode;

public class
PropertyInterfaceTreeNode
extends DefaultMutableTreeNode {

	private static final long
	serialVersionUID = 4191552628261491002L;
	
	/**
	 * Package-private, so code in this package can read the property without casting
	 * getUserObject.
	 */
	PropertyInterface property = null;

	public
	PropertyInterfaceTreeNode(PropertyInterface prop) {
		property = prop;
		setUserObject(prop);      
	}
}
