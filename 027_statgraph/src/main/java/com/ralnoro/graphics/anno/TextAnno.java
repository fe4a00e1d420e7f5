/*
 * Lays out and draws a styled text block inside an annotation box, and maps screen points back to
 * character positions. setText keeps the styled text together with a plain copy, and the newline
 * positions in that copy split the text into paragraphs. layoutLines turns each paragraph into
 * TextLayout lines, wrapping them with a LineBreakMeasurer when a width is known.
 * getPreferredSize, drawLines and getCaretPosition each rebuild the lines from the current text,
 * margins and font field on every call, so no layout is kept between calls. drawLines places each
 * line with lineX and serves both the plain paint and the drawing of a selection and caret.
 */
package com.ralnoro.graphics.anno;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;

/**
 * Styled text in a box, with margins, a background and a border. Lines break at newlines and,
 * when the box has a width, wrap to it; each line is justified (Constants.JUSTIFY).
 */
public class TextAnno extends AreaAnno {

    /**
     * text and plain always hold the same characters, since setText is the only method that writes
     * either; the start offsets in Line are valid for both.
     */
    private AttributedString text = new AttributedString("");
    private String plain = "";
    /**
     * Space between the box edge and the text, in pixels; the side margins are subtracted from the
     * wrap width and all four are added to the preferred size.
     */
    private Insets margins = new Insets(3, 3, 3, 3);
    private boolean svgRender = false;

    public AttributedString getText() { return text; }

    public void setText(AttributedString t) {
        // A null text becomes an empty one, so the layout code never sees null.
        text = t != null ? t : new AttributedString("");
        AttributedCharacterIterator it = text.getIterator();
        StringBuffer sb = new StringBuffer();
        // The characters are copied one at a time through the iterator to build the plain copy,
        // which the newline search and the selection bounds rely on.
        for (char c = it.first(); c != AttributedCharacterIterator.DONE; c = it.next()) sb.append(c);
        plain = sb.toString();
    }

    /** The text without its styles. */
    public String getPlainText() { return plain; }

    public Insets getMargins() { return margins; }
    /**
     * A null value is ignored and the previous margins stay.
     */
    public void setMargins(Insets m) { if (m != null) margins = m; }

    public boolean isSVGRender() { return svgRender; }
    public void setSVGRender(boolean b) { svgRender = b; }

    /** One laid-out line and the index of its first character in the text. */
    private static final class Line {
        final TextLayout layout;
        final int start;

        Line(TextLayout layout, int start) {
            this.layout = layout;
            this.start = start;
        }
    }

    /**
     * Built afresh on each call with no transform, antialiasing taken from textAntialias, and
     * fractional metrics on; the measurer and the blank lines share these settings, so their
     * widths agree.
     */
    private FontRenderContext frc() {
        return new FontRenderContext(null, textAntialias, true);
    }

    /**
     * Splits plain at each newline: "ab\n\ncd" gives the paragraphs [0,2), an empty one at 3, and
     * [4,6). An empty paragraph, including an empty text or the part after a trailing newline,
     * becomes a one-space layout so it still takes a line's height; the result therefore always
     * holds at least one line.
     */
    private ArrayList<Line> layoutLines(double wrapWidth) {
        ArrayList<Line> lines = new ArrayList<Line>();
        int start = 0;
        // Using <= lets the end of the text, after a trailing newline, start one more paragraph.
        while (start <= plain.length()) {
            int end = plain.indexOf('\n', start);
            if (end < 0) end = plain.length();
            if (end > start) {
                // The paragraph is copied with its styles; indexes inside para start at 0.
                AttributedString para = new AttributedString(text.getIterator(), start, end);
                // characters without a font of their own take the annotation's font
                AttributedCharacterIterator src = text.getIterator(null, start, end);
                for (char c = src.first(); c != AttributedCharacterIterator.DONE; c = src.next()) {
                    java.util.Map<AttributedCharacterIterator.Attribute, Object> m = src.getAttributes();
                    if (!m.containsKey(TextAttribute.FONT) && !m.containsKey(TextAttribute.FAMILY)) {
                        // The source index is absolute, so start is subtracted to get the index in
                        // para.
                        int i = src.getIndex() - start;
                        para.addAttribute(TextAttribute.FONT, font, i, i + 1);
                    }
                }
                LineBreakMeasurer lbm = new LineBreakMeasurer(para.getIterator(), frc());
                // A NaN, zero or negative width means no wrapping, so each paragraph stays on one
                // line.
                float w = (wrapWidth > 0 && !Double.isNaN(wrapWidth)) ? (float) wrapWidth : Float.MAX_VALUE;
                // Each nextLayout call takes as many characters as fit in w; the position read
                // before the call becomes the start offset of the new line.
                while (lbm.getPosition() < end - start) {
                    int pos = lbm.getPosition();
                    TextLayout tl = lbm.nextLayout(w);
                    lines.add(new Line(tl, start + pos));
                }
            } else {
                lines.add(new Line(new TextLayout(" ", font, frc()), start));
            }
            // Skips the newline itself.
            start = end + 1;
        }
        return lines;
    }

    /**
     * NaN when there is no container or the box has no width; otherwise the box width converted to
     * screen pixels by the container, less the side margins.
     */
    private double wrapWidth() {
        if (container == null || Double.isNaN(size.width)) return Double.NaN;
        double w = container.getScreenSize(size, dataDPIScaleFactor).x;
        return w - margins.left - margins.right;
    }

    /** The width lines wrap at, in screen pixels; 0 when the box has no width (no wrapping). */
    public int getWrappingWidth() {
        double w = wrapWidth();
        // A screen width of 100 with margins of 3 and 3 gives 94; a negative width is clamped to
        // 0.
        return Double.isNaN(w) ? 0 : (int) Math.round(Math.max(0, w));
    }

    /**
     * Lines wrap here at the width derived from the container, while drawLines wraps at the width
     * of the box it is given. The height is the sum of ascent, descent and leading over all lines.
     */
    protected Point2D.Double getPreferredSize() {
        ArrayList<Line> lines = layoutLines(wrapWidth());
        double w = 0, h = 0;
        for (int i = 0; i < lines.size(); i++) {
            TextLayout tl = lines.get(i).layout;
            w = Math.max(w, tl.getAdvance());
            h += tl.getAscent() + tl.getDescent() + tl.getLeading();
        }
        return new Point2D.Double(w + margins.left + margins.right, h + margins.top + margins.bottom);
    }

    protected void paintContent(Graphics2D g, Rectangle2D box) {
        // The background and border go first so the text is drawn over them; the -1 values and the
        // null color mean no caret and no selection.
        fillAndStroke(g, box);
        drawLines(g, box, -1, -1, -1, null);
    }

    /** Draws the lines into the local box, with a selection [s0, s1) and a caret. */
    private void drawLines(Graphics2D g, Rectangle2D box, int caret, int s0, int s1, Color selColor) {
        // The previous hint is saved so it can be put back once the lines are drawn.
        Object hint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            textAntialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // Lines wrap only when the box has a width, and then at the inner width of the box.
        ArrayList<Line> lines = layoutLines(Double.isNaN(size.width) ? Double.NaN : box.getWidth() - margins.left - margins.right);
        double y = box.getY() + margins.top;
        for (int i = 0; i < lines.size(); i++) {
            Line ln = lines.get(i);
            TextLayout tl = ln.layout;
            double x = lineX(box, tl);
            // y moves down to the baseline before drawing and past the descent and leading
            // afterwards, so each line starts where the previous one ended.
            y += tl.getAscent();
            int n = tl.getCharacterCount();
            if (selColor != null && s1 > s0) {
                // The selection is clipped to this line and made relative to it: for s0 2, s1 7
                // and a line starting at 5 with 4 characters, a is 0 and b is 2.
                int a = Math.max(s0, ln.start) - ln.start, b = Math.min(s1, ln.start + n) - ln.start;
                if (b > a) {
                    Shape hl = tl.getLogicalHighlightShape(a, b);
                    g.setColor(selColor);
                    // The highlight shape is relative to the line origin on the baseline, so it is
                    // moved to (x, y).
                    g.fill(AffineTransform.getTranslateInstance(x, y).createTransformedShape(hl));
                }
            }
            g.setColor(textColor != null ? textColor : Color.black);
            tl.draw(g, (float) x, (float) y);
            // The end of one wrapped line and the start of the next share an index; clearing caret
            // after drawing it means only the first of those lines shows it.
            if (caret >= ln.start && caret <= ln.start + n) {
                // The first caret shape is the strong caret.
                Shape c = tl.getCaretShapes(caret - ln.start)[0];
                g.draw(AffineTransform.getTranslateInstance(x, y).createTransformedShape(c));
                caret = -1;
            }
            y += tl.getDescent() + tl.getLeading();
        }
        if (hint != null) g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, hint);
    }

    /**
     * Gives the horizontal start of a line inside the margins: justify 0 aligns left, 2 aligns
     * right, and any other value centres. With an inner width of 94 and an advance of 40, a
     * centred line starts 27 to the right of the left margin.
     */
    private double lineX(Rectangle2D box, TextLayout tl) {
        double inner = box.getWidth() - margins.left - margins.right;
        switch (justify) {
            case 0: return box.getX() + margins.left;
            case 2: return box.getX() + margins.left + inner - tl.getAdvance();
            default: return box.getX() + margins.left + (inner - tl.getAdvance()) / 2;
        }
    }

    /**
     * Draws the text with the characters between selStart and selEnd (in either order) filled
     * with the selection color, and a caret at caret when it is 0 or more.
     */
    public void drawText(Graphics2D g, int caret, int selStart, int selEnd, Color selectionColor) {
        if (isBadData()) return;
        AffineTransform old = g.getTransform();
        // Drawing happens in the coordinates of the local box, so the annotation's transform is
        // applied here and the old one is restored afterwards.
        g.transform(getTransform());
        // With no caret and only a selection end given, the caret goes to that end.
        int caretAt = caret >= 0 ? caret : (selEnd >= 0 && selStart < 0 ? selEnd : caret);
        // min and max put the selection in order, so selStart may lie after selEnd.
        drawLines(g, getLocalBox(), caretAt, Math.min(selStart, selEnd), Math.max(selStart, selEnd), selectionColor);
        g.setTransform(old);
    }

    /**
     * Draws the text; selected fills the whole text with the selection color. With neither a
     * selection nor a caret nothing is drawn, as paintContent has drawn the text already.
     */
    public void drawText(Graphics2D g, int caret, boolean selected, Color selectionColor) {
        // A selected text covers [0, length of the plain text).
        if (selected || caret >= 0)
            drawText(g, caret, selected ? 0 : -1, selected ? plain.length() : -1, selectionColor);
    }

    public Shape getTextBoundingBox() {
        return getRegion();
    }

    /** The character index of the text at a screen point inside the box, or -1. */
    public int getCaretPosition(int x, int y) {
        // A point outside the region, or a bad annotation, gives -1 before any layout is done.
        if (isBadData() || !getRegion().contains(x, y)) return -1;
        try {
            // The screen point is taken into the same local coordinates that drawLines uses.
            Point2D p = getTransform().inverseTransform(new Point2D.Double(x, y), null);
            Rectangle2D box = getLocalBox();
            ArrayList<Line> lines = layoutLines(Double.isNaN(size.width) ? Double.NaN : box.getWidth() - margins.left - margins.right);
            double top = box.getY() + margins.top;
            for (int i = 0; i < lines.size(); i++) {
                TextLayout tl = lines.get(i).layout;
                double h = tl.getAscent() + tl.getDescent() + tl.getLeading();
                // A point below the last line still hits the last line.
                if (p.getY() < top + h || i == lines.size() - 1) {
                    // Hit coordinates are relative to the line origin on the baseline, so the
                    // ascent is subtracted from the line top.
                    TextHitInfo hit = tl.hitTestChar((float) (p.getX() - lineX(box, tl)), (float) (p.getY() - top - tl.getAscent()));
                    // The insertion index within the line plus the line's start gives the index in
                    // the whole text.
                    return lines.get(i).start + hit.getInsertionIndex();
                }
                top += h;
            }
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            // fall through
        }
        // A transform that cannot be inverted leaves the point unmapped and gives -1.
        return -1;
    }
}
