/*
 * Paints a tree node as a background with a grid of text on it, and measures the size that grid
 * needs. drawNode first checks the tree's scale to decide whether text is drawn at all, then
 * paints the background, then draws the text. Text arrives as a String[][] of columns of rows, or
 * as any object whose toString becomes a single cell. Drawing and sizing share the static column
 * and row spacing, and both take the row height from the height of a capital T.
 */
package com.ralnoro.graphics.silk.dtree;

import com.ralnoro.graphics.silk.interfaces.ColorInterface;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.GraphBackground;
import com.ralnoro.graphics.silk.util.Text;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

/**
 * Node renderer that renders text in the nodes.
 * 
 */
public class TextNodeRenderer implements NodeRenderer {
    /** The tree that contains the nodes */
    public TreeCanvas tree;
    /** The column spacing of the node text. */
    public static int columnSpacing = 10;
    /** The row spacing of the node text. */
    public static int rowSpacing = 5;
    /** The minimum font size for the node font */
    private int minFontSize = 6;
    private static GlobalDefaults defaults = new GlobalDefaults();

    public TextNodeRenderer(TreeCanvas treeCanvas) {
        tree = treeCanvas;
    }

    /**
     * Flagged nodes use the flagged background. A ramp-enabled node whose size is not NaN uses the
     * ramp. Everything else, including NaN sizes, uses the plain node background. If the ramp is
     * enabled but none is set, nothing is filled.
     */
    private void drawBackground(Graphics2D g, boolean flagged, Rectangle bounds, double nodeSize) {
        if (flagged) {
            GraphBackground background = tree.flaggedNodeBackground;
            background.drawBackground(g, tree, bounds);
        } else if (tree.useNodeColorRamp && !Double.isNaN(nodeSize)) {
            if (tree.nodeColorRamp != null) {
                ColorInterface ramp = tree.nodeColorRamp;

                // When the size range is a single value there is no span to place the size in, so
                // the ramp's last color fills a square rectangle. Otherwise the size is mapped
                // between the range ends and the fill is a rectangle with rounded corners.
                if (tree.minNodeSize == tree.maxNodeSize) {
                    Color[] clrs = ramp.getColors();
                    g.setColor(clrs[clrs.length - 1]);
                    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
                } else {
                    Color c = ramp.queryDouble(nodeSize, tree.minNodeSize, tree.maxNodeSize, false,
                            null);
                    g.setColor(c);
                    g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, 5, 5);
                }
            }
        } else {
            GraphBackground background = tree.nodeBackground;
            background.drawBackground(g, tree, bounds);
        }
    }

    /**
     * Draw the text in the node
     */
    public void drawText(Graphics2D g, Object nodeText, boolean isFlagged, double nodeSize, Rectangle bounds) {
        // The incoming transform is saved so that every exit, including the early returns, can
        // restore it. The node is drawn shifted down by the clip's top and scaled by the tree's
        // zoom factors.
        AffineTransform defaultXfm = g.getTransform();
        AffineTransform xfm = new AffineTransform(defaultXfm);

        xfm.translate(0, g.getClipBounds().y);

        xfm.scale(tree.xScale, tree.yScale);
        g.setTransform(xfm);

        if (nodeText == null) {
            g.setTransform(defaultXfm);
            return;
        }

        String[][] text;

        if (nodeText instanceof String[][]) {
            text = (String[][]) nodeText;
        } else {
            text = new String[1][1];
            text[0][0] = nodeText.toString();
        }

        // Flagged and normal nodes may use separate text styles. A hidden style skips the text but
        // keeps the background that is already drawn.
        Text txt = tree.getNodeText(isFlagged);
        if (!txt.isVisible()) {
            g.setTransform(defaultXfm);
            return;
        }

        Font oldFnt = txt.getFont();

        Point p = new Point();
        float[] vals = new float[4];

        // The text color is chosen from the ramp color for this size, not from the drawn
        // background. Without a ramp the text keeps its current color.
        if (tree.nodeColorRamp != null) {
            Color bk = tree.nodeColorRamp.queryDouble(nodeSize, false, null);

            // pick black or white text depending on the background brightness
            vals = bk.getComponents(vals);
            // Uses the standard Rec. 601 luma weights on RGB components in the 0 to 1 range. The
            // chosen color stays set on the shared style after this node.
            float luminance = 0.299F * vals[0] + 0.587F * vals[1] + 0.114F * vals[2];
            if (luminance > 0.5686F) {
                txt.setColor(Color.black);
            } else {
                txt.setColor(Color.white);
            }
        }

        FontRenderContext frc = g.getFontRenderContext();
        int baseLine = (int) txt.getStringBounds("T", frc).getHeight();

        p = bounds.getLocation();
        int xPos = p.x + columnSpacing;

        // Column 0 holds the labels and is skipped when labels are hidden. Each column is
        // right-aligned: xPos first moves past the widest string, then each string starts at xPos
        // minus its own width. With bounds.x 0, columnSpacing 10 and columns 30 and 20 wide, the
        // right edges fall at 40 and 70.
        for (int i = tree.showNodeLabels ? 0 : 1; i < text.length; i++) {
            // start drawing at the top of the node
            int yPos;
            yPos = p.y + rowSpacing;

            xPos += getMaxStringWidth(text[i], txt, g, frc);

            for (int j = 0; j < text[i].length; j++) {
                // Null or empty cells draw nothing but still use up a row, so the cells in each
                // column keep their row positions.
                if (text[i][j] != null && text[i][j].length() > 0) {
                    txt.drawText(g, text[i][j], new Point(xPos - (int) txt.getStringBounds(text[i][j], frc).getWidth(),
                            yPos));
                }

                yPos += baseLine + rowSpacing;
            }

            xPos += columnSpacing;
        }

        txt.setFont(oldFnt);
        g.setTransform(defaultXfm);
    }

    /**
     * This returns the maximum width of column items
     */
    protected static int getMaxStringWidth(String[] strs, Text style, Graphics2D g, FontRenderContext frc) {
        // An empty column yields 0 and adds no width.
        int rc = 0;
        for (int i = 0; i < strs.length; i++) {
            int width = (int) style.getStringBounds(strs[i], frc).getWidth();
            if (rc < width) {
                rc = width;
            }
        }

        return rc;
    }

    /**
     * This calculates the bounding area required to display the given text given a certain custom 2Dgraphics object.
     * This method is typically used by custom <code>TreeNodeRenderer</code> objects that render text.
     */
    public Dimension getSize(Graphics2D g, Text text, String[][] parsedText, boolean flagged, boolean empty,
            boolean showNodeLabels) {
        Dimension d;
        if (empty || parsedText == null) {
            d = new Dimension(50, 50);
            return d;
        }
        d = new Dimension(4 * columnSpacing, 2 * rowSpacing);
        String[][] l = parsedText;

        // Without a Graphics2D, text is measured in a render context with no transform, no
        // antialiasing and no fractional metrics.
        FontRenderContext frc = g == null ? new FontRenderContext(null, false, false) : g.getFontRenderContext();
        int baseLine = (int) text.getStringBounds("T", frc).getHeight();

        // Only column 0's rows set the height, with one rowSpacing per row plus two more. For
        // example, 3 rows with a T height of 12 and rowSpacing 5 give 36 + 25 = 61. The width
        // starts at four column spacings and adds the widest string of each column that is shown.
        d.height = baseLine * l[0].length + (rowSpacing * (2 + l[0].length));
        for (int i = showNodeLabels ? 0 : 1; i < l.length; i++) {
            d.width += getMaxStringWidth(l[i], text, g, frc);
        }

        return d;
    }

    /**
     * Get the size of the given text.
     */
    @Override
    public Dimension getSize(Object nodeText, Object node, Graphics2D graphics, boolean isEmpty, boolean isFlagged) {

        if (nodeText != null && !(nodeText instanceof String[][])) {
            nodeText = DTreeNode.parseText(nodeText.toString());
        }
        return getSize(graphics, tree.getNodeText(isFlagged), (String[][]) nodeText, isFlagged, isEmpty,
                tree.showNodeLabels);
    }

    @Override
    public void drawNode(Object nodeText, Object data, Object node, Graphics2D graphics, boolean isFlagged,
            double nodeSize, Rectangle bounds) {

        // In fit-to-page mode, a scale below 0.05 on either axis sets the tree-wide emptyNodes
        // flag, which suppresses text for this node and for later ones. Outside that mode the flag
        // keeps its current value. The background is drawn in every case.
        if (tree.isFitToPageMode()) {
            if (tree.xScale < .05 || tree.yScale < .05) {
                tree.emptyNodes = true;
            } else {
                tree.emptyNodes = false;
            }
        }

        drawBackground(graphics, isFlagged, bounds, nodeSize);
        if (!tree.emptyNodes) {
            drawText(graphics, nodeText, isFlagged, nodeSize, bounds);
        }
    }
}
