/*
 * Wraps an object without overriding equals or hashCode, so each instance equals only itself.
 * toString gives "null" when the wrapped object is null.
 */
package com.ralnoro.lang;

import java.io.Serializable;

/**
 * Wraps an object; two ObjectData are equal only when they are the same, so one can serve as a
 * marker value. Its text is the text of the wrapped object.
 */
public class ObjectData implements Serializable {

	static final long serialVersionUID = 1L;

	private Object data;

	public ObjectData(Object data) {
		this.data = data;
	}

	public Object getObjectData() {
		return data;
	}

	public String toString() {
		return String.valueOf(data);
	}
}
