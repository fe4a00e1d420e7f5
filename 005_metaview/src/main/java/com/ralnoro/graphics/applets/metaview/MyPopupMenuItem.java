/*
 * Record of four public String fields with no methods or logic.
 */
package com.ralnoro.graphics.applets.metaview;

class MyPopupMenuItem {
	public String label;
	public String command;
	public String commandString;
	public String target;
}
