/*
 * Callback that receives a TextPropertyEvent when a text property changes.
 */
package com.ralnoro.graphics.sgedit.statgraph;

public interface TextPropertyListener {

	public void propertyChange(TextPropertyEvent tpe);	
}
