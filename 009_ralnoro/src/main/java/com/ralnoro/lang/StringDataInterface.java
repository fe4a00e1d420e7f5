/*
 * A value that is read and set as text through getText and setText.
 */
package com.ralnoro.lang;

/**
 * An object that can be read and set as text.
 */
public interface StringDataInterface {

	public String getText();

	public void setText(String value);
}
