/*
 * Adds to the text style a switch for enabling and disabling updating.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface TextInterface extends TextStyleInterface {

	public boolean isUpdatingEnabled();

	public void setUpdatingEnabled(boolean newValue);
}
