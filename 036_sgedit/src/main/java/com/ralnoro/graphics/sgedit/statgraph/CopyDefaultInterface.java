/*
 * Contract for objects that take their default attributes from an earlier defaults holder.
 */
package com.ralnoro.graphics.sgedit.statgraph;

public interface CopyDefaultInterface{
	public void copyDefaultAttrs(CopyDefaultInterface oldDefaults);
}
