/*
 * Pairs an overlay object with a name that supplies its display text.
 */
package com.ralnoro.graphics.silk.ui;

class OverlayTreeNodeObject {
		
	Object overlay = null;
	Object name = null;
	
	
	public OverlayTreeNodeObject(Object ovr, Object id) {
		
		overlay = ovr;
		name = id;
	}
	
	
	public String toString() {
		return name.toString();
	}
}
