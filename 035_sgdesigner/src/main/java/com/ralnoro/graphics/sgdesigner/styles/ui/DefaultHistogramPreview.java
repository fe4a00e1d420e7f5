/*
 * Draws a miniature chart from a style's elements and remembers where each part was drawn, so that
 * clicks can be traced back to elements. paintComponent fills the title, wall and bar rectangles
 * as it paints. getStyleElementAt tests a point against them, so hit testing always reflects the
 * latest paint. Missing elements or colors fall back to fixed defaults.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A small histogram drawn in a style: background, title, wall and bars. The title is the style's
 * name when setUseStyleNameAsTitle is on. Each part answers getStyleElementAt with the name of
 * the style element it is drawn with.
 */
public class DefaultHistogramPreview extends AbstractStylePreview {

    /** Bar heights as fractions of the wall height. */
    private static final double[] BARS = {.2, .45, .8, .95, .6, .3, .1};

    private boolean useStyleNameAsTitle;
    private Rectangle titleRect = new Rectangle(), wallRect = new Rectangle();
    private Rectangle[] barRect = new Rectangle[BARS.length];

    public void setUseStyleNameAsTitle(boolean b) {
        useStyleNameAsTitle = b;
        repaint();
    }

    /**
     * Parts are tested innermost first, because the bars lie inside the wall. A point outside
     * every part, or any point before the first paint, when the rectangles are empty or null, maps
     * to the background.
     */
    public String getStyleElementAt(Point p) {
        for (int i = 0; i < barRect.length; i++)
            if (barRect[i] != null && barRect[i].contains(p))
                return "GraphDataStyleDefault";
        if (wallRect.contains(p))
            return "WallFill";
        if (titleRect.contains(p))
            return "TitleText";
        return "Backfill";
    }

    /**
     * Looks up a fill color by element name; a missing element, an element with no fill
     * attributes, or a null color all return dflt.
     */
    private Color fill(String name, Color dflt) {
        StyleElement se = style.getStyleElement(name);
        if (se == null)
            return dflt;
        FillStyleElement f = se.getAsFillStyle();
        Color c = f == null ? null : f.getFillColor();
        return c == null ? dflt : c;
    }

    protected void paintComponent(Graphics g) {
        // With no style nothing is painted, and the hit rectangles keep their last values.
        if (style == null)
            return;
        Graphics2D g2 = (Graphics2D) g;
        g.setColor(fill("Backfill", Color.white));
        g.fillRect(0, 0, getWidth(), getHeight());
        // Leaves a margin of 6 on each side, 4 on top and 6 at the bottom; e.g. a 200 by 120
        // preview gives a 188 by 110 area starting at (6, 4).
        Rectangle r = new Rectangle(6, 4, getWidth() - 12, getHeight() - 10);
        StyleElement se = style.getStyleElement("TitleText");
        String title = useStyleNameAsTitle ? com.ralnoro.graphics.sgdesigner.styles.Utils.getStyleDisplayName(style)
                       : Messages.getString("Style.txt");
        if (se != null && title != null) {
            TextStyleElement t = se.getAsTextStyle();
            // The title size is clamped to 8 through 12 points; e.g. a 24-point style shows at 12
            // and a 6-point one at 8.
            int size = Math.min(12, Math.max(8, t.getFontSize().getSizeValue()));
            g.setFont(FontManager.getFont(t.getFontFamily(), t.getFontWeight() + t.getFontStyle(), size));
            g.setColor(t.getTextColor() == null ? Color.black : t.getTextColor());
            Rectangle2D b = g.getFont().getStringBounds(title, g2.getFontRenderContext());
            // The title's hit box is centered across the area, using the measured width of the
            // string.
            titleRect.setBounds(r.x + (r.width - (int) b.getWidth()) / 2, r.y, (int) b.getWidth(), (int) b.getHeight());
            g.drawString(title, titleRect.x, r.y + size);
            // The wall then starts below the title plus a 6-pixel gap, and its height shrinks by
            // the same amount.
            r.y += size + 6;
            r.height -= size + 6;
        }
        wallRect.setBounds(r);
        g.setColor(fill("WallFill", Color.white));
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(Color.gray);
        g.drawRect(r.x, r.y, r.width, r.height);
        Color bar = fill("GraphDataStyleDefault", new Color(153, 204, 255));
        // Each bar gets an equal slot of the wall width, and integer division leaves the remainder
        // unused at the right; e.g. 188 pixels over 7 bars gives 26-pixel slots.
        int w = r.width / BARS.length;
        for (int i = 0; i < BARS.length; i++) {
            // Heights are fractions of the wall height less 2, so the tallest bar (0.95) stays
            // below the wall's top. Bars stand on the wall's bottom and start one pixel into their
            // slot.
            int h = (int) (BARS[i] * (r.height - 2));
            barRect[i] = new Rectangle(r.x + i * w + 1, r.y + r.height - h, w - 1, h);
            g.setColor(bar);
            g.fillRect(barRect[i].x, barRect[i].y, barRect[i].width, barRect[i].height);
            g.setColor(bar.darker());
            g.drawRect(barRect[i].x, barRect[i].y, barRect[i].width, barRect[i].height);
        }
    }
}
