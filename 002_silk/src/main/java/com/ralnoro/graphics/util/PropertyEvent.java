/*
 * Plain carrier of an event id, its source and a value; the two-argument constructor leaves the
 * source null.
 */
package com.ralnoro.graphics.util;

public class PropertyEvent {
	public int id;
	public Object source;
	public Object value;
	public PropertyEvent(int id, Object source, Object value){
		this.id = id;
		this.source = source;
		this.value = value;
	}
	public PropertyEvent(int id, Object value){
		this(id, null, value);
	}
}
