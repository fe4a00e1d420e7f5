/*
 * Draws org-chart nodes onto a Graphics context through static helpers. drawOrgChartNode centres a
 * rounded box on the given point and layers a shadow, an optional icon column, the fill, the
 * outline, and the selection and focus borders. It then draws the label and finally an
 * expand/collapse handle, either as an image or as a small triangle. When only a label is wanted
 * it hands off to drawStackedLabel, which draws just the borders and text. Both send text through
 * drawString, which draws one line or up to five lines and trims each to fit, ending it with an
 * ellipsis.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.orgchart.OrgViewer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

/**
 * Class used to draw the nodes in an OrgViewer
 *
 */
public class NodeRenderer {
	/**
	 * Arc diameter for every rounded rectangle; it also serves as the left inset of stacked labels
	 * and the right margin of the text area.
	 */
	private static final int ROUNDING_DIAMETER = 8;

	/**
	 * Draws an org chart node.
	 * 
	 * @param g
	 *            - the graphics context
	 * @param nodeColor
	 *            - the color of the node
	 * @param textColor
	 *            - the text color
	 * @param x
	 *            - the x coordinate of the node
	 * @param y
	 *            - the y coordinate of the node
	 * @param nodeWidth
	 *            - the width of the node
	 * @param nodeHeight
	 *            - the height of the node
	 * @param label
	 *            - could be string or vector of strings
	 * @param numTextLines
	 *            - the total number of lines available to display in the node
	 *            (values greater than 1 show in multiline mode).
	 * @param inFocus
	 *            - if the current node is in focus.
	 * @param focusColor
	 *            - color which will be used to draw the focus border
	 * @param selected
	 *            - if the current node is selected.
	 * @param selectColor
	 *            - color which will be used to draw the selection border
	 * @param drawIcon
	 *            - whether to reserve space for and draw the node icon.
	 * @param nodeIcon
	 *            - the icon to display on the node.
	 * @param drawShadow
	 *            - whether to draw a shadow under the node.
	 * @param handleX
	 *            - the x position of the expand/collapse handle of the node.
	 * @param handleY
	 *            - the y position of the expand/collapse handle of the node.
	 * @param handleIcon -
	 *            handle icon which used to display the expand/collapse position
	 *            of the current node
	 * @param observer
	 *            - the image observer for the handle icon
	 */
	public static void drawOrgChartNode(Graphics g, Color nodeColor, Color nodeOutlineColor, Color textColor, int x,
			int y, int nodeWidth, int nodeHeight, Object label, int numTextLines, boolean inFocus, Color focusColor,
			boolean selected, Color selectColor, boolean drawIcon, Image nodeIcon, boolean drawShadow, int handleX,
			int handleY, Image handleIcon, ImageObserver observer, int handleShapeType, boolean drawOnlyLabel,
			boolean isChildrenOnStack) {

		// x and y give the node's centre; for example, x 100 with width 80 puts the left edge at
		// 60.
		int x1 = x - (nodeWidth / 2);
		int y1 = y - (nodeHeight / 2);
		if (drawOnlyLabel) {
			drawStackedLabel(g, x1, y1, nodeWidth, nodeHeight, ROUNDING_DIAMETER, label, textColor, numTextLines,
					selected, selectColor, inFocus, focusColor);
			return;
		} else {

			// Width of the icon column at the left; it stays 0 when no icon is drawn, so the fill
			// and text start at the left edge.
			int xOffset = 0;

			// Set the fill color to white.
			//
			g.setColor(Color.white);
			g.fillRoundRect(x1, y1, nodeWidth, nodeHeight, ROUNDING_DIAMETER, ROUNDING_DIAMETER);

			// Draw shadow;
			//
			if (drawShadow) {
				g.setColor(nodeColor.darker());
				// The shadow is offset 3 pixels right and down, then the node area is painted
				// white over it so only the offset rim stays visible.
				g.fillRoundRect(x1 + 3, y1 + 3, nodeWidth, nodeHeight, ROUNDING_DIAMETER, ROUNDING_DIAMETER);

				// Fill with white.
				//
				g.setColor(Color.white);
				g.fillRoundRect(x1, y1, nodeWidth, nodeHeight, ROUNDING_DIAMETER, ROUNDING_DIAMETER);
			}

			if (drawIcon) {
				// Reserves 32 pixels: a 24-pixel icon slot with a 4-pixel margin on each side.
				xOffset = 32;

				if (nodeIcon != null) {
					int iw = nodeIcon.getWidth(null);
					int ih = nodeIcon.getHeight(null);
					// Icons wider or taller than 24 are not drawn. Smaller ones are centred in the
					// slot; for example, a 16 by 16 icon is shifted 4 each way and lands at x1+8,
					// y1+8.
					if (iw > 24 || ih > 24) {
						// don't draw icons that are too large
					} else {
						int xo = (24 - iw) / 2;
						int yo = (24 - ih) / 2;
						g.drawImage(nodeIcon, x1 + 4 + xo, y1 + 4 + yo, null);
					}
				}
				// Fill background.
				//
				g.setColor(nodeColor);
				g.fillRect(x1 + xOffset, y1, ROUNDING_DIAMETER, nodeHeight);

				g.setColor(Color.white);
				g.fillRoundRect(x1 + xOffset, y1, nodeWidth - xOffset, nodeHeight, ROUNDING_DIAMETER,
						ROUNDING_DIAMETER);

				// Draw line to separate icon.
				//
				g.setColor(nodeOutlineColor);
				g.drawLine(x1 + xOffset, y1, x1 + xOffset, y1 + nodeHeight);
			}

			// Fill background.
			//
			g.setColor(nodeColor);
			// The coloured fill starts after the icon column, so that column stays white.
			g.fillRoundRect(x1 + xOffset, y1, nodeWidth - xOffset, nodeHeight, ROUNDING_DIAMETER, ROUNDING_DIAMETER);

			// Draw Outliner.
			//
			g.setColor(nodeOutlineColor);
			// The outline covers the whole node, icon column included.
			g.drawRoundRect(x1, y1, nodeWidth, nodeHeight, ROUNDING_DIAMETER, ROUNDING_DIAMETER);

			if (selected) {
				// The stroke is widened to 2 only when g is a Graphics2D and is restored
				// afterwards, so later drawing keeps the caller's stroke.
				Stroke savedStroke = null;
				Graphics2D g2 = null;
				if (g instanceof Graphics2D) {
					g2 = (Graphics2D) g;
					savedStroke = g2.getStroke();
					g2.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_SQUARE,
							BasicStroke.JOIN_BEVEL));
				}

				g.setColor(selectColor);
				// The selection border lies one pixel outside the node on every side.
				g.drawRoundRect(x1 - 1, y1 - 1, nodeWidth + 2, nodeHeight + 2, ROUNDING_DIAMETER, ROUNDING_DIAMETER);

				if (g2 != null) {
					g2.setStroke(savedStroke);
				}
			}

			if (inFocus) {
				Stroke savedStroke = null;
				Graphics2D g2 = null;
				if (g instanceof Graphics2D) {
					g2 = (Graphics2D) g;
					savedStroke = g2.getStroke();
					// A dashed 1-pixel stroke with 3-pixel dashes and gaps draws the focus ring.
					g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0,
							new float[] { 3 }, 0));
				}

				g.setColor(focusColor);
				// The focus ring is inset 2 pixels inside the node.
				g.drawRoundRect(x1 + 2, y1 + 2, nodeWidth - 4, nodeHeight - 4, ROUNDING_DIAMETER, ROUNDING_DIAMETER);

				if (g2 != null) {
					g2.setStroke(savedStroke);
				}
			}

			drawString(g, x1, y1, nodeWidth, xOffset, label, textColor, numTextLines, false, isChildrenOnStack);

			// Draw the expand/collapse handle
			//
			if (handleIcon != null) {
				int iconW = handleIcon.getWidth(observer);
				int iconH = handleIcon.getHeight(observer);
				// A value of -1 draws the handle image centred on (handleX, handleY). A value of 0
				// or 1 instead draws a triangle sized from the image's dimensions: 0 has its base
				// on the handle point and points down, and 1 has its apex on the handle point and
				// its base below it.
				if (handleShapeType == -1) {
					g.drawImage(handleIcon, handleX - (iconW / 2), handleY - (iconH / 2), observer);
				} else {
					Polygon pl = new Polygon();
					if (handleShapeType == 0) {
						pl.addPoint(handleX - (iconW / 2), handleY);
						pl.addPoint(handleX, handleY + (iconH / 2));
						pl.addPoint(handleX + (iconW / 2), handleY);
					} else if (handleShapeType == 1) {
						pl.addPoint(handleX - (iconW / 2), handleY + (iconH / 2));
						pl.addPoint(handleX + (iconW / 2), handleY + (iconH / 2));
						pl.addPoint(handleX, handleY);
					}
					Graphics2D g2 = null;
					if (g instanceof Graphics2D) {
						g2 = (Graphics2D) g;
					}
					// Antialiasing is turned on for the triangle, and the earlier hint is restored
					// when one was set.
					Object renderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.setColor(nodeOutlineColor);
					g.drawPolygon(pl);
					g.setColor(nodeColor);
					g.fillPolygon(pl);
					if (renderingHint != null) {
						g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
					}
				}
			}
		}
	}

	/**
	 * Draws only the selection and focus borders plus the text, with no fill or outline.
	 * Everything is shifted right by ROUNDING_DIAMETER.
	 */
	protected static void drawStackedLabel(Graphics g, int x1, int y1, int nodeWidth, int nodeHeight, int xOffset,
			Object label, Color textColor, int numTextLines, boolean selected, Color selectColor, boolean inFocus,
			Color focusColor) {

		if (selected) {
			Stroke savedStroke = null;
			Graphics2D g2 = null;
			if (g instanceof Graphics2D) {
				g2 = (Graphics2D) g;
				savedStroke = g2.getStroke();
				g2.setStroke(new BasicStroke(2.0F, BasicStroke.CAP_SQUARE,
						BasicStroke.JOIN_BEVEL));
			}
			g.setColor(selectColor);
			// The left edge is moved in by the rounding diameter less 2; for example, the border
			// starts at x1+6 and is nodeWidth-6 wide.
			g.drawRoundRect(x1 + ROUNDING_DIAMETER - 2, y1, nodeWidth + 2 - ROUNDING_DIAMETER, nodeHeight,
					ROUNDING_DIAMETER, ROUNDING_DIAMETER);

			if (g2 != null) {
				g2.setStroke(savedStroke);
			}
		}

		if (inFocus) {
			Stroke savedStroke = null;
			Graphics2D g2 = null;
			if (g instanceof Graphics2D) {
				g2 = (Graphics2D) g;
				savedStroke = g2.getStroke();
				g2.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, new float[] { 3 },
						0));
			}

			// Draw focus
			//
			g.setColor(focusColor);
			// The focus ring starts ROUNDING_DIAMETER in from the left and 2 pixels below the top.
			g.drawRoundRect(x1 + ROUNDING_DIAMETER, y1 + 2, nodeWidth - 4 - ROUNDING_DIAMETER, nodeHeight - 4,
					ROUNDING_DIAMETER, ROUNDING_DIAMETER);

			if (g2 != null) {
				g2.setStroke(savedStroke);
			}
		}

		drawString(g, x1, y1, nodeWidth, ROUNDING_DIAMETER, label, textColor, numTextLines, true, false);
	}

	protected static void drawString(Graphics g, int x1, int y1, int nodeWidth, int xOffset, Object label,
			Color textColor, int numTextLines, boolean drawOnlyLabel, boolean isChildrenOnStack) {
		// Space left for text after the icon column and the rounding margin; for example, width
		// 120 with an icon gives 120-32-8 = 80.
		int textAreaWidth = nodeWidth - xOffset - ROUNDING_DIAMETER;

		if (label != null) {
			FontMetrics fm = g.getFontMetrics();
			g.setColor(textColor);

			// More than one allowed line switches to multi-line mode, which splits the label with
			// OrgViewer.makeMultiLineStrings; otherwise the label's toString is drawn as a single
			// line.
			if (numTextLines > 1) {
				// Text starts 4 pixels in, and the first baseline sits 2 pixels plus the font
				// ascent below the top.
				x1 = x1 + 4;
				y1 += 2 + fm.getAscent();

				ArrayList v = OrgViewer.makeMultiLineStrings(label);

				Font f = g.getFont();
				// When isChildrenOnStack is set, a bold copy of the current font is used and the
				// original font is restored after drawing.
				if (f != null && isChildrenOnStack) {
					Font font = new Font(f.getName(), Font.BOLD, f.getSize());
					g.setFont(font);
				}
				// At most five lines are drawn whatever numTextLines is; with more than five
				// strings the fifth line becomes "...". Lines advance by the ascent alone.
				for (int i = 0; i < v.size() && i < 5; i++) {
					String s = null;
					if (i == 4 && v.size() > 5) {
						s = "...";
					} else {
						s = v.get(i).toString();
					}
					drawString(g, fm, s, x1 + xOffset, y1, textAreaWidth);
					y1 += fm.getAscent();
				}
				if (f != null && isChildrenOnStack) {
					g.setFont(f);
				}
			} else {
				x1 = x1 + 4;
				y1 += 2 + fm.getAscent();

				Font f = g.getFont();
				if (f != null && isChildrenOnStack) {
					Font font = new Font(f.getName(), Font.BOLD, f.getSize());
					g.setFont(font);
				}
				drawString(g, fm, label.toString(), x1 + xOffset, y1, textAreaWidth);

				if (f != null && isChildrenOnStack) {
					g.setFont(f);
				}
			}
		}
	}

	/**
	 * Removes one character at a time until the string fits. If anything was removed and more than
	 * 3 characters remain, the last three are replaced with "..."; for example, "Department" cut
	 * to "Departm" becomes "Depa...".
	 */
	protected static void drawString(Graphics g, FontMetrics fm, String s, int x1, int y1, int textAreaWidth) {
		boolean stringChopped = false;
		while (fm.stringWidth(s) > textAreaWidth) {
			s = s.substring(0, s.length() - 1);
			stringChopped = true;
		}
		if (stringChopped && s.length() > 3) {
			s = s.substring(0, s.length() - 3) + "...";
		}
		g.drawString(s, x1, y1);
	}
}
