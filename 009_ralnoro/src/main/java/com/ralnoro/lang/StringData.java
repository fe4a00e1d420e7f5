/*
 * Holds a string and reports each setText as a "text" property change carrying the old and new
 * values; setText itself does not compare them. Equality and hash use only the text, and null is
 * allowed.
 */
package com.ralnoro.lang;

import com.ralnoro.Component;
import com.ralnoro.PublicClonable;

/**
 * Wraps a <CODE>String</CODE>. Changes are reported as changes of the "text" property.
 */
public class StringData extends Component implements PublicClonable, StringDataInterface {

	static final long serialVersionUID = 1L;

	private String text;

	public StringData() {}

	public StringData(String text) {
		setText(text);
	}

	public Object clone() throws CloneNotSupportedException {
		return (StringData)super.clone();
	}

	public String getText() {
		return text;
	}

	public synchronized void setText(String value) {
		String old = text;
		text = value;
		firePropertyChange("text", old, value);
	}

	public boolean equals(Object other) {
		return (other instanceof StringData)
			&& com.ralnoro.util.Util.equal(text, ((StringData)other).text);
	}

	public int hashCode() {
		return text == null ? 0 : text.hashCode();
	}

	/**
	 * Returns null, not "null", when the text is null.
	 */
	public String toString() {
		return text;
	}
}
