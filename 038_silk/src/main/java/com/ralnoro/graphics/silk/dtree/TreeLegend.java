/*
 * Paints a translucent legend panel with two labeled gradient bars, one for node size and one for
 * link width, each with the tree's minimum and maximum values beneath it. The constructor wires
 * the close and minimize buttons and the panel's mouse events to the tree, which handles the
 * CloseLegend and MinimizeLegend commands. There is no layout manager, so paint places the buttons
 * at the top right each time, fills the background, and draws the bars and text. The superclass
 * then paints the child buttons on top.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * This class is used to display a legend containing a tree's Node Size and Link width color ramp.
 * 
 */
public class TreeLegend extends JComponent {
    private static final long serialVersionUID = 3484207445438656099L;
    closeButton close;
    minimizeButton min;
    TreeCanvas tree;
    boolean minimized = false;
    java.awt.image.BufferedImage image;

    double alpha = 0.35;  // set translucency, from 0.0 to 1.0 (0.0=invisible, 1.0=opaque)
    Color backColor = Color.white;

    /**
     * Labels come from this bundle, with the English text passed to getResourceString as a
     * fallback.
     */
    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.dtree.silk_dtree_NLS");


    public TreeLegend(TreeCanvas canvas) {
        super();

        // The default background is near-white with an alpha of 0.35 × 255, which truncates to 89.
        backColor = new Color(249, 249, 251, (int) (alpha * 255.0));

        tree = canvas;
        setLayout(null);
        close = new closeButton();
        add(close);
        close.addActionListener(tree);
        close.setActionCommand("CloseLegend");
        
        min = new minimizeButton();
        add(min);
        min.addActionListener(tree);
        min.setActionCommand("MinimizeLegend");

        addMouseListener(tree);
        addMouseMotionListener(tree);
    }

    public double getTransparency() {
        return alpha;
    }

    /**
     * Only the stored value changes here. paint rebuilds the fill from backColor's RGB and this
     * value, so the change shows on the next repaint.
     */
    public void setTransparency(double transparency) {
        alpha = transparency;

    }

    public Color getBackgroundColor() {
        return backColor;
    }

    public void setBackgroundColor(int red, int green, int blue) {
        backColor = new Color(red, green, blue, (int) (alpha * 255.0));
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Stroke oldStroke = g2.getStroke();

        // The buttons are 15 pixels square and sit 2 pixels apart. At a width of 200, the close
        // button is at x 183 and minimize at x 166.
        close.setBounds(getWidth() - 17, 2, 15, 15);
        min.setBounds(getWidth() - 34, 2, 15, 15);

        g2.setColor(new Color(backColor.getRed(), backColor.getGreen(), backColor.getBlue(), (int) (alpha * 255.0)));
        g2.fill3DRect(0, 0, getWidth(), getHeight(), true);

        // draw a line to separate the header from the body
        g2.setColor(Color.black);
        g2.setStroke(new BasicStroke(1));
        g2.drawLine(2, 16, getWidth() - 4, 16);

        int width = getWidth() - 4;

        g2.setFont(FontManager.getFont("SansSerif", Font.PLAIN, 10));

        FontRenderContext frc = g2.getFontRenderContext();

        int textHeight = (int) g2.getFont().getStringBounds("T", frc).getHeight();
        g2.drawString(ResourceLoader.getResourceString(rb, "TreeLegend.Node_Size.txt", "Node Size"), 5, 16
                + textHeight);

        // Bars start 5 pixels in and end 9 pixels short of the right edge, because width has
        // already removed 4.
        int gradientWidth = width - 10;
        int gradientHeight = 10;
        Color c1, c2;
        Color clrs[] = null;
        ColorInterface cr = tree.nodeColorRamp;
        // Without a node ramp, both ends use the node background's solid color, or black if it has
        // none, so the bar shows as a flat band.
        if (cr != null) {
            clrs = cr.getColors();
            c1 = clrs[0];
            c2 = clrs[clrs.length - 1];
        } else {
            c1 = tree.nodeBackground.getSolidBackground();
            if (c1 == null) {
                c1 = Color.black;
            }

            c2 = c1;
            if (c2 == null) {
                c2 = Color.black;
            }
        }

        // Both ends are drawn at alpha 100 out of 255, whatever alpha the ramp colors have.
        Paint nodeSizeGradient = new GradientPaint(0, 0, new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), 100),
                gradientWidth, 0, new Color(c2.getRed(), c2.getGreen(), c2.getBlue(), 100));
        g2.setPaint(nodeSizeGradient);
        g2.fillRect(5, 18 + textHeight, gradientWidth, gradientHeight);

        // draw the minimum and maximum values below the gradient
        g2.setColor(Color.black);
        g2.setFont(FontManager.getFont("SansSerif", Font.PLAIN, 8));
        int numTextHeight = (int) g2.getFont().getStringBounds("T", frc).getHeight();

        // With textHeight 13 and numTextHeight 10, the node bar spans y 31 to 41 and its values
        // sit on baseline 51. The link title sits on 66, the link bar starts at 68, and its values
        // sit on 88.
        g2.drawString(String.valueOf(tree.minNodeSize), 5, 18 + numTextHeight + textHeight + gradientHeight);
        // g and g2 are the same object, so the maximum is measured in the current 8-point font and
        // right-aligned to the bar's end.
        g2.drawString(String.valueOf(tree.maxNodeSize), 5 + gradientWidth
                - (int) g.getFont().getStringBounds(String.valueOf(tree.maxNodeSize), frc).getWidth(), 18
                + numTextHeight + textHeight + gradientHeight);


        g2.setFont(FontManager.getFont("SansSerif", Font.PLAIN, 10));
        g2.drawString(ResourceLoader.getResourceString(rb, "TreeLegend.Link_Width.txt", "Link Width"), 5, 20
                + 2 * textHeight + numTextHeight + gradientHeight);
        Paint linkSizeGradient;

        // link color ramp
        cr = tree.linkColorRamp;
        // A link ramp gives a translucent gradient. Otherwise the bar is filled with the tree's
        // solid link color at that color's own opacity.
        if (cr != null) {
            clrs = cr.getColors();
            c1 = clrs[0];
            c2 = clrs[clrs.length - 1];

            linkSizeGradient = new GradientPaint(0, 0, new Color(c1.getRed(), c1.getGreen(), c1.getBlue(), 100),
                    gradientWidth, 0, new Color(c2.getRed(), c2.getGreen(), c2.getBlue(), 100));
            g2.setPaint(linkSizeGradient);
        } else {
            // solid link color
            g2.setColor(tree.linkSolidColor);
        }

        g2.fillRect(5, 22 + 2 * textHeight + numTextHeight + gradientHeight, gradientWidth, gradientHeight);

        // draw the minimum and maximum values below the link gradient
        g2.setColor(Color.black);
        g2.setFont(FontManager.getFont("SansSerif", Font.PLAIN, 8));

        g2.drawString(String.valueOf(tree.minLinkWidth), 5, 22 + 2 * numTextHeight + 2 * textHeight + 2 * gradientHeight);

        g2.drawString(String.valueOf(tree.maxLinkWidth), 5 + gradientWidth
                - (int) g.getFont().getStringBounds(String.valueOf(tree.maxLinkWidth), frc).getWidth(), 22 + 2 * numTextHeight
                + 2 * textHeight + 2 * gradientHeight);

        // Painting the superclass last draws the child buttons over the background filled above.
        super.paint(g2);
        
        g2.setStroke(oldStroke);
    }

    public JButton getCloseButton() {
        return close;
    }
}
