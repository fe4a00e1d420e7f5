package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.DecisionTree;
import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;

/**
 * Swing NodeRenderer class using the JLabel as an HTML RendererPane to draw itself
 */

public class HTMLNodeRenderer extends JLabel implements NodeRenderer
{
	private static final long	serialVersionUID	= -7096266285729149379L;

	TreeCanvas canvas = null;

	public HTMLNodeRenderer ()
	{
	}

	public HTMLNodeRenderer (DecisionTree tree)
	{
		this.canvas = (TreeCanvas) tree.getChart (null);
	}

	/**
	 * Flattens nodeText depth-first into one string: a String is used as is, an Object[] is joined
	 * element by element, and anything else (including null) adds nothing.
	 */
	private String getString (Object nodeText)
	{
		StringBuffer rc = new StringBuffer ();
		if (nodeText instanceof String)
		{
			rc.append (nodeText.toString ());
		}
		else if (nodeText instanceof Object[])
		{
			Object[] arr = (Object[]) nodeText;
			for (int i = 0; i < arr.length; i++)
			{
				rc.append (getString (arr[i]));
			}
		}
		return rc.toString ();
	}

	public Dimension getSize(Object nodeText, Object node, Graphics2D graphics, boolean isEmpty, boolean isFlagged)
	{
		if (nodeText == null) return new Dimension ();
		// The <html> wrapper makes JLabel lay the text out as HTML, so the preferred size is
		// measured on that markup. Null text gives a zero Dimension.
		setText ("<html>" + getString (nodeText) + "</html>");
		return this.getPreferredSize ();
	}

	/**
	 * Draw the node background and the specified node text
	 * 
	 * @param nodeText
	 *                  the node text, as a String or Object[]
	 * 
	 */
	public void drawNode(Object nodeText, Object data, Object node, Graphics2D graphics, boolean isFlagged,
						double nodeColor, Rectangle bounds)
	{
		// The background is filled before the null check, so a node with no text still gets its
		// fill.
		drawBackground (graphics, isFlagged, bounds, nodeColor);

		if (nodeText == null || graphics == null)
		{
			return;
		}

		setText ("<html>" + getString (nodeText) + "</html>");

		setOpaque (false);
		setBackground (Color.RED);
		addNotify();
		// The label is sized to the node bounds so its HTML is laid out within the node before
		// painting.
		setSize (bounds.getSize ());

		// Moves to the node origin and applies the canvas zoom, then restores the caller's
		// transform so later drawing is not shifted.
		AffineTransform atOld = graphics.getTransform ();
		AffineTransform at = (AffineTransform) atOld.clone ();
		at.translate(bounds.x, bounds.y);
		if(canvas !=null) at.scale(canvas.xScale, canvas.yScale);
		graphics.setTransform (at);
		paint (graphics);
		graphics.setTransform (atOld);
		return;
	}

	/**
	 * Utility method to fill the node background based on the specified values
	 * 
	 * @param g
	 *                       		the current Graphics2D context
	 * @param flagged
	 *                       		whether the node is flagged
	 * @param bounds
	 *                      		the bounds of this drawing viewport
	 * @param nodeSize
	 *                       		the value used to pick a color from the node color ramp
	 */
	private void drawBackground(Graphics2D g, boolean flagged, Rectangle bounds, double nodeSize)
	{
		
		// Without a canvas, the fill comes from the global style's WallFill.
		if(canvas == null)
		{
			Style s = (Style)SILKGlobal.getInstance ().getPropertyValue (29);
			Color c = s.getFillStyleElement ("WallFill").getFillColor ();
			g.setColor (c);
			g.fillRect (bounds.x, bounds.y, bounds.width, bounds.height);
		} 

		else
		{
			if(flagged)
			{
				GraphBackground b = canvas.flaggedNodeBackground;
				b.drawBackground (g, canvas, bounds);
			} 

			else
			{

				// A NaN value, as NodeTooltip passes, skips the ramp and uses nodeBackground. If
				// the ramp is enabled but nodeColorRamp is null, nothing is filled.
				if(canvas.useNodeColorRamp && !Double.isNaN (nodeSize))
				{
	
					if(canvas.nodeColorRamp != null)
					{
						ColorInterface ramp = canvas.nodeColorRamp;
						
						// When min equals max there is no range to map the value into, so the last
						// ramp color is used.
						if(canvas.minNodeSize == canvas.maxNodeSize)
						{
							Color[] clrs = ramp.getColors ();
							g.setColor (clrs[clrs.length -1]);
							g.fillRect (bounds.x, bounds.y, bounds.width, bounds.height);
						}
						
						else
						{
							Color c = ramp.queryDouble (nodeSize, canvas.minNodeSize, canvas.maxNodeSize, false, null);
							g.setColor (c);
							g.fillRoundRect (bounds.x, bounds.y, bounds.width, bounds.height, 5, 5);		
						}
					}
				} 

				else
				{
					GraphBackground b = canvas.nodeBackground;
					b.drawBackground (g, canvas, bounds);
				}
			}			
		}
	}

}
