package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.Style;

import java.awt.Point;
import java.awt.event.ActionListener;

/**
 * This is an interface for the style preview component. 
 *
 */

public interface StylePreview {

	/**
	 * To set the style to the preview panel
	 * @param model
	 */
	public void setStyle(Style model);
	
	/**
	 * To add ActionListener the the preview panel
	 * @param al
	 */
	public void addActionListener(ActionListener al);
	
	/**
	 * To remove ActionListener of the preview panel
	 * @param al
	 */
	public void removeActionListener(ActionListener al);
	
	/**
	 * To decide whether RollOver is enabled  to the preview panel
	 * @return boolean
	 */
	public boolean isRolloverEnabled();
	
	/**
	 * To set the rollover enable to the preview panel
	 * @param flag
	 */
	
	public void setRolloverEnabled(boolean flag);
	
	/**
	 * To get the style element at a specific point
	 * @param point
	 * @return String - style element label at point
	 */
	public String getStyleElementAt(Point point);
	
}
