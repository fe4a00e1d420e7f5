/*
 * Draws the link between a parent and a child node onto a Graphics2D in one of six styles:
 * straight, triangle or right-angled ("manhattan"), each laid out vertically or horizontally; the
 * caller picks the draw method. Every style takes its width from getLineWidth and its colour from
 * getColor, which read the owning TreeCanvas settings, so a canvas must be set before any drawing.
 * The straight and manhattan styles also draw the parent's below-text near the parent end and the
 * child's above-text near the child end, shortened by clipText when too wide. They record where
 * that text went in aboveRect and belowRect.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.Text;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import com.ralnoro.graphics.silk.interfaces.DecisionTreeInterface;
/**
 * This class represents a connection between nodes in the tree. The type of connection depends
 * on the type of tree and the value of tree orientation
 */
public class TreeLink {

    /**
     * Instantiates a new tree link.
     *
     * @param parent the parent (tree node) of the link
     * @param child the child (tree node) of the link
     */
    public TreeLink (DTreeNode parent, DTreeNode child) {
        this.from 	= parent;
        this.to 	= child;
        // The spacing is captured once here; drawVerticalStraight and both triangle methods read
        // DTreeNode.getNodeSpacing() again into a local, while the other draw methods use this
        // captured value.
        this.space 	= DTreeNode.getNodeSpacing();
    }
    /**
     * Instantiates a new tree link.
     *
     * @param parent the parent (tree node) of the link
     * @param child the child (tree node) of the link
     * @param canvas the underlying tree canvas
     */
    public TreeLink (DTreeNode parent, DTreeNode child, TreeCanvas canvas) {
        this.from 	= parent;
        this.to 	= child;
        this.space 	= DTreeNode.getNodeSpacing();
        // Only this constructor sets the canvas; with the two-argument one, tree stays null and
        // every draw method reads tree through getColor or getLineWidth.
        this.tree = canvas;
    }
    /**
     * Sets the line width.
     *
     * @param widthIn the new line width
     */
    public void setLineWidth(int widthIn) {
        // Zero and negative widths are ignored, leaving the previous value. In the variable-width
        // mode and for the colour ramp, lineWidth is a data value that gets scaled, not a pixel
        // count.
        if(widthIn > 0)
            this.lineWidth = widthIn;
    }
    /**
     * Gets the line width. If the link width is autosized (linkWidth == -1) based on the value produced for that link.
     * If linkWidth == -2, based on the child node size relative to the root size.
     * Otherwise, return the expected line width.
     *
     * @return the line width
     */
    public int getLineWidth() {
        // Variable mode divides the raw lineWidth by the canvas range and scales by 10, e.g. min
        // 10, max 60, lineWidth 30 gives 30/50*10 = 6 pixels.
        if(tree.linkWidth == DecisionTreeInterface.LINK_WIDTH_VAR) {
            // Equal min and max would make the divisor zero, so a fixed width of 1 is returned
            // instead.
            if(tree.minLinkWidth == tree.maxLinkWidth)
                return 1;
            double scaled = (lineWidth/((double)tree.maxLinkWidth-(double)tree.minLinkWidth))*10;
            // The cast truncates toward zero and Math.max keeps at least 1 pixel, so 0.4 becomes 1
            // and 6.9 becomes 6.
            int width = Math.max((int)scaled, 1);
            return width;
        } else if(tree.linkWidth == DecisionTreeInterface.LINK_WIDTH_PROPORTIONAL) {
            // Proportional mode uses the child's size over the root size, rounded up, e.g. 250 of
            // 1000 gives ceil(2.5) = 3, and the root-sized link gets 10.
            double nodeSize = this.to.getNodeSize();
            double rootSize = this.tree.rootSize;
            double ratio = nodeSize/rootSize;
            return (int)Math.ceil(ratio*10);
        } else {
            // Any other linkWidth setting is used directly as the pixel width.
            return tree.linkWidth;
        }
    }
    /**
     * Gets the fill color for the link
     *
     * @return the color
     */
    public Color getColor() {
        // The ramp applies only when it is enabled, present and the width setting is negative; the
        // ramp colour is looked up from lineWidth within the canvas min/max range.
        if ((tree.useLinkColorRamp && tree.linkColorRamp != null && tree.linkWidth < 0)) {
            color = tree.linkColorRamp.queryDouble(lineWidth, tree.minLinkWidth, tree.maxLinkWidth, false, null);
            // The canvas transparency fraction becomes the alpha channel, e.g. 0.5 gives
            // (int)127.5 = 127; the ramp colour is also kept in the color field.
            return new Color(color.getRed(), color.getGreen(), color.getBlue(), (int)(255*tree.linkTransparency));
        } else {
            return tree.linkSolidColor;
        }

    }
    /**
     * Draw vertical straight.
     *
     * @param g the graphics object to draw to
     */
    public void drawVerticalStraight(Graphics2D g) {
        Rectangle fromBox = new Rectangle(from.getBounds());
        Rectangle toBox = new Rectangle(to.getBounds());
        int space = DTreeNode.getNodeSpacing();
        // begin drawing
        g.setColor(getColor());
        // A one-pixel link is stroked as a plain line; wider links are filled as a polygon centred
        // on the same line, so their width follows getLineWidth exactly as computed.
        if(getLineWidth() == 1) {
            // The caller's stroke is saved here and put back after the line so later drawing on g
            // is unaffected.
            Stroke oldStroke = g.getStroke();
            g.setStroke(new BasicStroke(getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,0,null,0));
            // The line runs from the parent's horizontal centre, (x + (x + width)) / 2, e.g. x 100
            // and width 60 gives 130, starting the spacing above the parent's bottom plus the
            // collapse control's height, to the child's centre one spacing below its top.
            g.drawLine((fromBox.x+(fromBox.x+fromBox.width))/2, fromBox.y + fromBox.height - space + from.getCollapse().getBounds().height,
                    (toBox.x+(toBox.x+toBox.width))/2, 		toBox.y   + 				  space);
            g.setStroke(oldStroke);
        } else {
            // Antialiasing is switched on for the filled shape and afterwards set to off, whatever
            // the hint was before.
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); // Smooth out the filled link shape
            GeneralPath path = new GeneralPath();
            // The polygon's four corners sit half the width left and right of the centre line at
            // each end; the fifth point returns to the start to close it.
            path.moveTo((fromBox.x+(fromBox.x+fromBox.width))/2-getLineWidth()/2, fromBox.y + fromBox.height - space + from.getCollapse().getBounds().height);
            path.lineTo((toBox.x+(toBox.x+toBox.width))/2-getLineWidth()/2, 	  toBox.y   + 				  space);
            path.lineTo((toBox.x+(toBox.x+toBox.width))/2+getLineWidth()/2, 	  toBox.y   + 				  space);
            path.lineTo((fromBox.x+(fromBox.x+fromBox.width))/2+getLineWidth()/2, fromBox.y + fromBox.height - space + from.getCollapse().getBounds().height);
            path.lineTo((fromBox.x+(fromBox.x+fromBox.width))/2-getLineWidth()/2, fromBox.y + fromBox.height - space + from.getCollapse().getBounds().height);
            g.fill(path);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF); // Revert back to no anti-aliasing

        }

        // Draw the link text
        if (tree.linkTextVisible) {
            String upperText = null;
            String lowerText = null;

            if (from != null) {
                upperText = from.getBelowText();
            }
            if (to != null) {
                lowerText = to.getAboveText();
            }
            Rectangle2D upperBounds = null;
            Rectangle2D lowerBounds = null;

            // The text gap starts below the parent and counts the collapse control's height only
            // when that control is visible, unlike the line start above.
            int y0 = fromBox.y + fromBox.height - space;
            if(from.getCollapse().isVisible()) {
                y0 += from.getCollapse().getBounds().height;
            }
            int y1 = toBox.y + space;
            // Labels go a quarter of the gap from each end, e.g. y0 200 and y1 280 give yDist 80,
            // the upper text at 220 and the lower text at 260 plus half its height.
            int yDist = y1 - y0;


            Text txt = tree.linkText;
            FontRenderContext frc = g.getFontRenderContext();
            if (upperText != null && upperText.length() > 0) {
                upperBounds = txt.getStringBounds(upperText, frc);
                // Text wider than the parent node's box is shortened with an ellipsis and measured
                // again so centring uses the shortened width.
                if (upperBounds.getWidth() > from.getBounds().getWidth()) {
                    upperText = clipText(upperText, txt, frc, from.getBounds().getWidth());
                    upperBounds = txt.getStringBounds(upperText, frc);
                }
                txt.drawText(g, upperText, new Point((fromBox.x+(fromBox.x+fromBox.width))/2 - (int)upperBounds.getWidth()/2, y0+yDist/4));
                // The recorded box spans from the draw point up by the text height, so the draw
                // point's y is treated as the text's bottom.
                aboveRect = new Rectangle((fromBox.x+(fromBox.x+fromBox.width))/2 - (int)upperBounds.getWidth()/2,
                        y0+yDist/4 - (int)upperBounds.getHeight(),
                        (int)upperBounds.getWidth(),
                        (int)upperBounds.getHeight());
            }

            if (lowerText != null && lowerText.length() > 0) {
                lowerBounds = txt.getStringBounds(lowerText, frc);
                // The lower text is also checked and clipped against the parent node's width.
                if (lowerBounds.getWidth() > from.getBounds().getWidth()) {
                    lowerText = clipText(lowerText, txt, frc, from.getBounds().getWidth());
                    lowerBounds = txt.getStringBounds(lowerText, frc);
                }
                txt.drawText(g, lowerText, new Point((toBox.x+(toBox.x+toBox.width))/2 - (int)lowerBounds.getWidth()/2, y1-yDist/4+(int) lowerBounds.getHeight()/2));
                belowRect = new Rectangle ( (toBox.x+(toBox.x+toBox.width))/2  - (int) lowerBounds.getWidth()/2,
                        y1-yDist/4+(int) lowerBounds.getHeight()/2 - (int)lowerBounds.getHeight(),
                        (int) lowerBounds.getWidth(),
                        (int) lowerBounds.getHeight());
            }
        }
    }
    /**
     * Draw horizontal straight.
     *
     * @param g the graphics object to draw to
     */
    public void drawHorizontalStraight(Graphics2D g) {
        Rectangle fromBox = new Rectangle(from.getBounds());
        Rectangle toBox = new Rectangle(to.getBounds());
        g.setColor(getColor());
        if(getLineWidth() == 1) {
            Stroke oldStroke = g.getStroke();
            g.setStroke(new BasicStroke(getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,0,null,0));
            // The horizontal line leaves the parent at its right edge less the spacing plus the
            // collapse control's width, at mid-height, and ends one spacing inside the child's
            // left edge at the child's mid-height.
            g.drawLine(fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width,(fromBox.y+(fromBox.y+fromBox.height))/2,
                    toBox.x   + space,(toBox.y+(toBox.y+toBox.height))/2);
            g.setStroke(oldStroke);
        } else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); // Smooth out the filled link shape

            GeneralPath path = new GeneralPath();
            // As in the vertical case, the filled band reaches half the width above and below each
            // end point and closes back at the start.
            path.moveTo(fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width,(fromBox.y+(fromBox.y+fromBox.height))/2-getLineWidth()/2);
            path.lineTo(toBox.x   + space,(toBox.y+(toBox.y+toBox.height))/2-getLineWidth()/2);
            path.lineTo(toBox.x   + space,(toBox.y+(toBox.y+toBox.height))/2+getLineWidth()/2);
            path.lineTo(fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width,(fromBox.y+(fromBox.y+fromBox.height))/2+getLineWidth()/2);
            path.lineTo(fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width,(fromBox.y+(fromBox.y+fromBox.height))/2-getLineWidth()/2);
            g.fill(path);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF); // Revert back to no anti-aliasing
        }
        // Now draw the text for this one
        // Calculate the height position where we expect to draw the text
        int x0 = fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width;
        int x1 = toBox.x   + space;

        int xDist = x1 - x0;
        Rectangle2D upperBounds = null;
        Rectangle2D lowerBounds = null;
        String upperText = null;
        String lowerText = null;
        if (from != null) {
            upperText = from.getBelowText();
        }
        if (to != null) {
            lowerText = to.getAboveText();
        }

        Text txt = tree.linkText;
        if (tree.linkTextVisible) {
            FontRenderContext frc = g.getFontRenderContext();
            if (upperText != null && upperText.length() > 0) {

                upperBounds = txt.getStringBounds(upperText, frc);
                if (upperBounds.getWidth() > from.getBounds().getWidth()) {
                    upperText = clipText(upperText, txt, frc, from.getBounds().getWidth());
                    upperBounds = txt.getStringBounds(upperText, frc);
                }
                // The upper text starts 10 pixels right of the link start and is raised half its
                // height above the parent's centre line.
                txt.drawText(g, upperText, new Point(10+x0, (fromBox.y+(fromBox.y+fromBox.height))/2-(int)upperBounds.getHeight()/2));
                aboveRect = new Rectangle( 10+x0,
                        ((fromBox.y+(fromBox.y+fromBox.height))/2 - (int)upperBounds.getHeight()/2) - (int)upperBounds.getHeight(),
                        (int)upperBounds.getWidth(),
                        (int)upperBounds.getHeight());
            }

            if (lowerText != null && lowerText.length() > 0) {
                lowerBounds = txt.getStringBounds(lowerText, frc);
                if (lowerBounds.getWidth() > from.getBounds().getWidth()) {
                    lowerText = clipText(lowerText, txt, frc, from.getBounds().getWidth());
                    lowerBounds = txt.getStringBounds(lowerText, frc);
                }
                // The lower text starts 10 pixels past the horizontal midpoint of the link, raised
                // half its height above the child's centre line.
                txt.drawText(g, lowerText, new Point(10+x0 + xDist/2, (toBox.y+(toBox.y+toBox.height))/2-(int)lowerBounds.getHeight()/2));
                belowRect = new Rectangle(10+x0 + xDist/2,
                        ((toBox.y+(toBox.y+toBox.height))/2-(int)lowerBounds.getHeight()/2) - (int)lowerBounds.getHeight(),
                        (int)lowerBounds.getWidth(),
                        (int)lowerBounds.getHeight());
            }
        }
    }
    /**
     * Draw vertical triangle.
     *
     * @param g the graphics object to draw to
     */
    public void drawVerticalTriangle(Graphics2D g) {
        Rectangle fromBox = new Rectangle(from.getBounds());
        Rectangle toBox = new Rectangle(to.getBounds());
        int space = DTreeNode.getNodeSpacing();
        Color fill = getColor();
        GeneralPath tri;
        tri = new GeneralPath();
        // The apex is the parent's bottom centre (past the collapse control) and the base runs
        // along the child's top, inset by the spacing on both sides, giving a filled wedge with no
        // text.
        tri.moveTo((fromBox.x+(fromBox.x+fromBox.width))/2, fromBox.y + fromBox.height - space + from.getCollapse().getBounds().height);
        tri.lineTo(toBox.x + space  , toBox.y + space);
        tri.lineTo(toBox.x+toBox.width - space, toBox.y + space);
        g.setColor(fill);
        g.fill(tri);

    }
    /**
     * Draw horizontal triangle.
     *
     * @param g the graphics object to draw to
     */
    public void drawHorizontalTriangle(Graphics2D g) {
        Rectangle fromBox = new Rectangle(from.getBounds());
        Rectangle toBox = new Rectangle(to.getBounds());
        int space = DTreeNode.getNodeSpacing();
        Color fill = getColor();
        GeneralPath tri;
        tri = new GeneralPath();
        // The apex is the parent's right edge (past the collapse control) at mid-height, and the
        // base runs down the child's left side, inset by the spacing at top and bottom.
        tri.moveTo(fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width,fromBox.y+fromBox.height/2);
        tri.lineTo(toBox.x   + space  ,toBox.y+space);
        tri.lineTo(toBox.x   + space  ,toBox.y+toBox.height-space);
        g.setColor(fill);
        g.fill(tri);

    }
    /**
     * Draw horizontal manhattan.
     *
     * @param g the graphics object to draw to
     */
    public void drawHorizontalManhattan(Graphics2D g) {
        // find out where the links begin and end
        Rectangle fromBox = new Rectangle(from.getBounds());
        Rectangle toBox   = new Rectangle(to.getBounds());
        // Calculate the height position where we expect to draw the text
        int x0 = fromBox.x + fromBox.width - space+from.getCollapse().getBounds().width;
        int x1 = toBox.x   + space;
        // The elbow falls halfway across the gap, e.g. x0 300 and x1 380 put the vertical segment
        // at x 340.
        int xDist = x1 - x0;
        Rectangle2D upperBounds = null;
        Rectangle2D lowerBounds = null;
        String upperText = null;
        String lowerText = null;
        if (from != null) {
            upperText = from.getBelowText();
        }
        if (to != null) {
            lowerText = to.getAboveText();
        }

        Text txt = tree.linkText;
        if (tree.linkTextVisible) {
            FontRenderContext frc = g.getFontRenderContext();
            if (upperText != null && upperText.length() > 0) {
                upperBounds = txt.getStringBounds(upperText, frc);
                // This style compares the text width with the parent width times the canvas x
                // scale before clipping.
                if (upperBounds.getWidth() > from.getBounds().getWidth()*tree.xScale) {
                    upperText = clipText(upperText, txt, frc, from.getBounds().getWidth());
                    upperBounds = txt.getStringBounds(upperText, frc);
                }
                txt.drawText(g, upperText, new Point(10+x0, (fromBox.y+(fromBox.y+fromBox.height))/2-(int)upperBounds.getHeight()/2));
                aboveRect = new Rectangle( 10+x0,
                        ((fromBox.y+(fromBox.y+fromBox.height))/2 - (int)upperBounds.getHeight()/2) - (int)upperBounds.getHeight(),
                        (int)upperBounds.getWidth(),
                        (int)upperBounds.getHeight());
            }

            if (lowerText != null && lowerText.length() > 0) {
                lowerBounds = txt.getStringBounds(lowerText, frc);
                if (lowerBounds.getWidth() > from.getBounds().getWidth()*tree.xScale) {
                    lowerText = clipText(lowerText, txt, frc, from.getBounds().getWidth());
                    lowerBounds = txt.getStringBounds(lowerText, frc);
                }
                txt.drawText(g, lowerText, new Point(10+x0 + xDist/2, (toBox.y+(toBox.y+toBox.height))/2-(int)lowerBounds.getHeight()/2));
                belowRect = new Rectangle(10+x0 + xDist/2,
                        ((toBox.y+(toBox.y+toBox.height))/2-(int)lowerBounds.getHeight()/2) - (int)lowerBounds.getHeight(),
                        (int)lowerBounds.getWidth(),
                        (int)lowerBounds.getHeight());
            }
        }

        // Text is drawn before the path here, so the link is painted over any label it crosses.
        Stroke oldStroke = g.getStroke();
        g.setColor(getColor());
        g.setStroke(new BasicStroke(getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,0,null,0));
        GeneralPath path = new GeneralPath();
        // The path goes right from the parent to the halfway x, vertically to the child's
        // mid-height, then right into the child.
        path.moveTo(x0, (fromBox.y+(fromBox.y+fromBox.height))/2);
        path.lineTo(x0 + xDist/2, (fromBox.y+(fromBox.y+fromBox.height))/2);
        path.lineTo(x0 + xDist/2, (toBox.y+(toBox.y+toBox.height))/2);
        path.lineTo(x1, (toBox.y+(toBox.y+toBox.height))/2);
        g.draw(path);
        g.setStroke(oldStroke);
    }
    /**
     * Draw vertical manhattan.
     *
     * @param g the graphics object to draw to
     */
    public void drawVerticalManhattan(Graphics2D g) {
        // First, deal with the text stuff
        // We know where we want to put this text:

        upperText = from.getBelowText();
        // This method keeps the texts and their boxes in fields rather than locals because the
        // path code below reads them again to leave gaps around the labels.
        lowerText = to.getAboveText();

        // Calculate the height position where we expect to draw the text
        Rectangle fromBox = new Rectangle(from.getBounds());
        Rectangle toBox = new Rectangle(to.getBounds());
        // The gap start includes the collapse control only when it is visible, and labels sit a
        // quarter of the gap from each end as in drawVerticalStraight.
        int y0 = fromBox.y + fromBox.height - space;
        if(from.getCollapse().isVisible()) {
            y0 += from.getCollapse().getBounds().height;
        }
        int y1 = toBox.y + space;
        int yDist = y1 - y0;

        Text txt = tree.linkText;
        Font oldFont = txt.getFont();
        // The shared link font is scaled by the canvas y scale for this draw only and put back
        // after the text is drawn.
        Font xyFont = oldFont.deriveFont((float)((float)oldFont.getSize()*tree.yScale));
        txt.setFont(xyFont);

        FontRenderContext frc = g.getFontRenderContext();
        if (tree.linkTextVisible) {
            if (upperText != null && upperText.length() > 0) {
                upperTextBox = txt.getStringBounds(upperText, frc);
                if (upperTextBox.getWidth() > from.getBounds().getWidth()) {
                    upperText = clipText(upperText, txt, frc, from.getBounds().getWidth());
                    upperTextBox = txt.getStringBounds(upperText, frc);
                }
                txt.drawText(g, upperText, new Point((fromBox.x+(fromBox.x+fromBox.width))/2 - (int)upperTextBox.getWidth()/2, y0+yDist/4));
                aboveRect = new Rectangle((fromBox.x+(fromBox.x+fromBox.width))/2 - (int)upperTextBox.getWidth()/2,
                        y0+yDist/4 - (int)upperTextBox.getHeight(),
                        (int) upperTextBox.getWidth(),
                        (int)upperTextBox.getHeight());
            }

            if (lowerText != null && lowerText.length() > 0) {
                lowerTextBox = txt.getStringBounds(lowerText, frc);
                // The lower text is clipped against the child node's width in this style.
                if (lowerTextBox.getWidth() > to.getBounds().getWidth()) {
                    lowerText = clipText(lowerText, txt, frc, to.getBounds().getWidth());
                    Font font = txt.getFont();
                    // After clipping, the width is measured with a font derived through
                    // SILKUtilities.adjustFontSize from the current one rather than through txt.
                    Font dpiFont = font.deriveFont((float) SILKUtilities.adjustFontSize(font.getSize()));
                    lowerTextBox = dpiFont.getStringBounds(lowerText, frc);
                }
                txt.drawText(g, lowerText, new Point((toBox.x+(toBox.x+toBox.width))/2 - (int)lowerTextBox.getWidth()/2, y1-yDist/4+(int)lowerTextBox.getHeight()/2));
                belowRect = new Rectangle ((toBox.x+(toBox.x+toBox.width))/2 - (int)lowerTextBox.getWidth()/2,
                        (y1-yDist/4+(int)lowerTextBox.getHeight()/2)-(int)lowerTextBox.getHeight(),
                        (int)lowerTextBox.getWidth(),
                        (int)lowerTextBox.getHeight());
            }
        }
        // Restoring the font matters because tree.linkText is shared by every link on the canvas.
        txt.setFont(oldFont);

        // Done with Text Stuff

        Stroke oldStroke = g.getStroke();
        // The canvas colour and width are stroked with butt caps, so the line ends exactly at its
        // end points.
        g.setColor(getColor());
        g.setStroke(new BasicStroke(getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,0,null,0));
        GeneralPath path = new GeneralPath();
        path.moveTo((fromBox.x+(fromBox.x+fromBox.width))/2, y0);
        // When the upper label is shown, the vertical segment stops at the label's top and resumes
        // a quarter of its height below the label's draw point, so the line does not run through
        // the text.
        if (tree.linkTextVisible && upperText != null && upperText.length() > 0) {
            path.lineTo((fromBox.x+(fromBox.x+fromBox.width))/2,y0+yDist/4-(float)upperTextBox.getHeight());
            path.moveTo((fromBox.x+(fromBox.x+fromBox.width))/2,y0+yDist/4+(float)upperTextBox.getHeight()/4);
        }
        // The horizontal segment runs at the middle of the gap from the parent's centre column to
        // the child's.
        path.lineTo((fromBox.x+(fromBox.x+fromBox.width))/2, y0 + yDist/2);
        path.lineTo((toBox.x+(toBox.x+toBox.width))/2, y0 + yDist/2);
        // The same break is left around the lower label before the line finishes at the child's
        // top.
        if (tree.linkTextVisible && lowerText != null && lowerText.length() > 0) {
            path.lineTo((toBox.x+(toBox.x+toBox.width))/2,(y1-yDist/4+(int)lowerTextBox.getHeight()/2)-(float)lowerTextBox.getHeight());
            path.moveTo((toBox.x+(toBox.x+toBox.width))/2,y1-yDist/4+(int)lowerTextBox.getHeight()/2+(float)lowerTextBox.getHeight()/4);
        }
        path.lineTo((toBox.x+(toBox.x+toBox.width))/2, y1);
        g.draw(path);
        g.setStroke(oldStroke);
    }
    /**
     * Parents or children of this link.
     */
    protected DTreeNode from, // actually the parent of the link
    to; // the child of the link
    /**
     * The nodespacing value as specified in Tree Canvas
     */
    protected int space;
    /**
     * The parent tree to which this object belongs
     */
    protected TreeCanvas tree;

    /**
     * The line width of the connecting link
     */
    protected int lineWidth;
    /** The fill color */
    protected Color color;



    /**
     * Written only by drawVerticalManhattan and read again within the same call.
     */
    String upperText;
    String lowerText;
    /**
     * Measured text bounds in drawVerticalManhattan; they stay null until that method measures a
     * non-empty label.
     */
    Rectangle2D upperTextBox   = null;
    Rectangle2D lowerTextBox   = null;

    /**
     * The text-drawing methods assign these only when the matching label is drawn, so they hold
     * the bounds of the last drawn label, or null before any.
     */
    public Rectangle aboveRect;
    public Rectangle belowRect;

    /**
     * Clip text.
     *
     * @param text the text
     * @param txt the Text used to measure the string
     * @param frc the font rendering context
     * @param maxWidth the max width
     * @return the string truncated to fit the max width, with an ellipsis appended
     */
    private String clipText(String text, Text txt, FontRenderContext frc, final double maxWidth) {
        // Characters are dropped from the end until the text plus "..." fits within maxWidth less
        // one more ellipsis width, e.g. maxWidth 80 and an ellipsis 10 wide leave 70 for text plus
        // ellipsis.
        String clipped = text;
        Rectangle2D stringBounds = txt.getStringBounds("...", frc);
        // Each pass measures the whole candidate again, so the cost grows with the number of
        // characters removed.
        while(txt.getStringBounds(clipped+"...",frc).getWidth() > (maxWidth - (stringBounds.getWidth()))) {
            clipped = clipped.substring(0,clipped.length() - 1);
            // When nothing fits, the empty string is returned with no ellipsis.
            if(clipped.length() == 0) {
                return clipped;
            }
        }
        // The ellipsis is appended whenever at least one character remains, even if none had to be
        // removed.
        clipped = clipped + "...";
        return clipped;
    }

}
