package com.ralnoro.graphics.silk.dtree;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Interface for DTreeNode* rendering objects
 * I'm presuming text and perhaps other objects in the future
 *
 */
public interface NodeRenderer
{
	/**
	 * Returns the space needed to draw nodeText. In drawNode, value picks the node color ramp
	 * entry, and Double.NaN means no ramp color.
	 */
	public Dimension getSize(Object nodeText, Object node, Graphics2D graphics, boolean isEmpty, boolean isFlagged);

	/**
	 * Draw the specified node string in the specified style
	 * 
	 * @param nodeText
	 *                  the node text. May be any object?, but currently as a String or Object[]
	 * 
	 * @param data
	 * 					the data object passed into the node constructor. Currently used only to
	 * 					systematize node coloration.
	 * @param node
	 *                  the DTreeNode for this text node object
	 * 
	 */
	public void drawNode(Object nodeText, Object data, Object node, Graphics2D graphics, boolean isFlagged, double value, Rectangle bounds);

}
