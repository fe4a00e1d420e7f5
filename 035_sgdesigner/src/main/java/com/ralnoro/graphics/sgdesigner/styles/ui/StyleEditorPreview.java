package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.Style;

/**
 * A component that previews a Style.
 */
public interface StyleEditorPreview {
	
	
	/**
	 * Called with each style the preview should display.
	 */
	public void setStyle(Style style);
	
	public String getContextName(int row, int column);
}
