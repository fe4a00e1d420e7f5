/*
 * Paints a tooltip for a tree node by handing the text to a NodeRenderer when one is set, and
 * falls back to the base ToolTip painting otherwise.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.ToolTip;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class NodeTooltip extends ToolTip
{
	NodeRenderer renderer = null;

	public void paint(JComponent component, Graphics2D g, Point origin, Object text)
	{
		if(renderer != null)
		{
			if(g == null || origin == null || text == null) return;
			
			Dimension size = renderer.getSize (text, null, g, false, false);

			// Moves the origin up and left by the rendered size plus spacing, changing the
			// caller's Point; origin (100,80), size 60x20, column spacing 10 and row spacing 5
			// give (30,55).
			origin.x -= size.width + columnSpacing;
			origin.y -= size.height + rowSpacing;

			// Clamped at zero so a tip near the top-left edge stays on the drawing surface.
			if(origin.x < 0) origin.x = 0;
			if(origin.y < 0) origin.y = 0;

			Graphics2D g2 = g;
			Composite composite = g2.getComposite ();
			
			// The node is drawn at the chart tip opacity, and the previous composite is then
			// restored so later painting is not faded.
			g2.setComposite (AlphaComposite.getInstance (AlphaComposite.SRC_OVER, (float)getChartTipOpacity ()));
			renderer.drawNode (text, null, null, g, false, Double.NaN, new Rectangle(origin, size));
			g2.setComposite (composite);
			
		} 
		
		else super.paint (component, g, origin, text);
	}

	public NodeRenderer getRenderer()
	{
		return renderer;
	}

	public void setRenderer(NodeRenderer renderer)
	{
		this.renderer = renderer;
	}

}
