package com.ralnoro.graphics.silk.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * This class provides an icon that is drawn in the lower-right corner of a
 * component, 'warning' the user that the chart has a viewport.
 */
public class ViewportWarningIcon
{
    private Component comp= null;
    /**
     * Static, so one image is shared by every instance. It is loaded by the first constructor, and
     * setImage replaces it for all instances.
     */
    private static Image icon= null;
    private Vector zoomPanHandlers = new Vector();
	/**
	 * Static, so a non-null text overrides the resource string for every instance. Because
	 * setUserTooltipText ignores null, the override cannot be cleared through it.
	 */
	private static String userTooltipText = null;

    /**
     * Constructor for the drawing object
     * @param c the component on which to draw the icon
     */
    public ViewportWarningIcon(Component c)
    {
        comp= c;
        if (icon == null)
        	icon = ResourceLoader.getImage(comp, "icons/Warning_16.gif");
    }
    
    /**
     * Add a zoomPanHandler to the list of handlers which are used to
     * decide if we have a 'viewport' or not.
     * @param handler the <code>AxisZoomPanHandler</code> to add
     */
    public void addZoomPanHandler(AxisZoomPanHandler handler) {
    	// A null handler is ignored, so hasViewport never has to check for null.
    	if (handler == null) {
    	    return;
    	}
    	this.zoomPanHandlers.addElement(handler);
    }

    /*
     * Returns true if any of the handlers in the list
     * has a viewport, false otherwise
     */
    private boolean hasViewport()
    {
    	// The icon shows when any registered handler has a viewport.
    	for (int i = 0; i < this.zoomPanHandlers.size(); i++) {
    	    AxisZoomPanHandler handler = (AxisZoomPanHandler) this.zoomPanHandlers.elementAt(i);
    	    if (handler.hasViewport()) {
    	        return true;
    	    }
    	}
    	return false;
    }
    
    /**
     * Determine if the mouse passed in by the user is on top of the icon
     * @param x the x value of the mouse location
     * @param y the y value of the mouse location
     * @return true if the mouse x,y are on top of the icon, false otherwise
     */
    public boolean isMouseOverIcon(int x, int y)
    {
        //is there a viewport?
    	if (this.comp == null || !this.hasViewport()) {
    	    return false;
    	}
    	//is it in the 'lower-right' of the canvas?
        if (x > this.comp.getWidth() - icon.getWidth(null) - 10 &&
            x < this.comp.getWidth() - 10 &&
			y > this.comp.getHeight() - icon.getHeight(null) - 10 &&
			y < this.comp.getHeight() - 10)
        {
            return true;
        }
        else
        {
            return false;
        }
	}
    
    /**
     * Returns the tooltip for the icon
     * @return the tooltip for the icon
     */
    public String getTooltipText()
    {
		if (userTooltipText != null) {
			return userTooltipText;
		} else {
			return ResourceLoader.getResourceString("com.ralnoro.graphics.silk.util.silk_util_NLS", "Viewport.Warning.txt", "The chart has a viewport. \nClick here to view all data.");
		}
	}
    
    /**
     * Draws the icon on a graphics object
     * @param g the <code>Graphics</code> object
     */
    public void draw(Graphics g)
    {
    	if (hasViewport()) {
			g.drawImage(icon, comp.getWidth() - icon.getWidth(null) - 10, comp.getHeight() - icon.getHeight(null) - 10, null);
    	}
    }

    /*
     * Remove a given axis handler
     */
    public void removeZoomPaneHandler(AxisZoomPanHandler handler) {
	if (this.zoomPanHandlers.contains(handler)) {
	    this.zoomPanHandlers.remove(handler);
	}
    }

    /*
     * Remove all axis handlers
     */
    public void removeAllZoomPanHandlers() {
	this.zoomPanHandlers.removeAllElements();
    }

	/**
	 * Returns the image that represents the icon.
	 * @return the icon image, or null if none has been loaded or set
	 */
	public static Image getImage() {
		return icon;
	}
	
	/**
	 * sets icon to the image specified in param
	 * @param i the new icon image; null is ignored
	 */
	public static void setImage(Image i) {
		if (i != null) {
			icon = i;
		}
	}
		
	/**
	 * Returns the user-specified tooltip text
	 * @return userTooltipText
	 */
	public static String getUserTooltipText() {
		return userTooltipText;
	}
	
	/**
	 * sets the user-specified tooltip text
	 * @param s the tooltip text; null is ignored
	 */
	public static void setUserTooltipText(String s) {
		if (s != null) {
			userTooltipText = s;
		}
	}
}
