/*
 * Lets a toolbar report user commands to a listener as plain strings.
 */
package com.ralnoro.graphics.map;

public interface ISASToolbar {

	public void toolbarEvent(String command);
}
