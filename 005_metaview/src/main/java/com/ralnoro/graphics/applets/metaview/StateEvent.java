/*
 * Holds the object an event came from, an integer id and an argument object, each returned by a
 * getter.
 */
package com.ralnoro.graphics.applets.metaview;

public class StateEvent 
{
	Object source;
	int id;
	Object arg;

	public StateEvent (Object source, int id, Object arg) {
		this.source = source;
		this.id = id;
		this.arg = arg;
	}

	public Object getSource() { return source; }
	public int getID() { return id; }
	public Object getArgument() { return arg; }
	
	
	
}
