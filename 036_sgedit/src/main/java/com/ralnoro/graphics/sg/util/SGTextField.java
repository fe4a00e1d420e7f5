/*
 * The constructor takes font and color from the style, scaling only the size, and adds a caret
 * listener that copies the caret into caretPosition and selectAnchor and drops the cached
 * TextLayout. Every change to what the layout depends on (text, font, caret) sets tl to null, and
 * checkTextLayout builds it again when asked. Each TextInterface setter calls remember first, so
 * undoPropertyChange restores exactly one step. Sizes pass through fontScale in both directions,
 * so the toolbar sees graph sizes while the field shows screen sizes.
 */
package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.TextInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * A one-line text editor placed over a piece of graph text (a title, a label) to edit it in
 * place. It starts in the text's font and color (scaled by the graph's font scale) and keeps its
 * own record of caret, selection anchor and text layout for subclasses that paint the text
 * themselves (rotated, for example). The font toolbar changes it through TextInterface; the last
 * such change can be undone with undoPropertyChange.
 */
public class SGTextField extends JTextField implements TextInterface, MouseListener {

    /** Padding around the text, in pixels; a program may set its own. */
    public static int MAJOR_PADDING = 8;
    public static int MINOR_PADDING = 4;

    /** Anchor locations for setAnchorLocation: which point of the field stays fixed as it grows. */
    public static final int ANCHOR_LEFT = 0, ANCHOR_CENTER = 1, ANCHOR_RIGHT = 2;

    /**
     * Both are -1 until the first caret event, and selectAnchor is -1 again whenever nothing is
     * selected.
     */
    protected int caretPosition = -1;
    protected int selectAnchor = -1;
    protected TextLayout tl;
    protected FontRenderContext frc;
    protected float prevx, prevy;
    protected Color caretColor = Color.black;
    protected double fontScale;
    protected TextInterface style;
    /**
     * Rotation in degrees; getPreferredSize swaps width and height only at exactly 90 or 270.
     */
    protected double theta;

    private String startingText;
    private boolean selectAll;
    private int anchor = ANCHOR_CENTER;
    private Point minimumOrigin;
    /**
     * The font and color from before the last TextInterface change; both are null when there is
     * nothing to undo.
     */
    private Font lastFont;
    private Color lastColor;

    public SGTextField(ComponentListener parent, String text, TextInterface style, double fontScale) {
        super(text);
        this.style = style;
        // A zero or negative scale is treated as 1, so getFontSize never divides by zero.
        this.fontScale = fontScale <= 0 ? 1.0 : fontScale;
        this.startingText = text;
        if (style != null) {
            Font f = style.getFont();
            if (f != null)
                setFont(f.deriveFont((float) (f.getSize2D() * this.fontScale)));
            if (style.getFontColor() != null)
                setForeground(style.getFontColor());
        }
        // With MINOR_PADDING 4 this gives 2 pixels above and below and 4 at the sides; the static
        // is read once here, so later changes affect only new fields.
        setBorder(BorderFactory.createEmptyBorder(MINOR_PADDING / 2, MINOR_PADDING, MINOR_PADDING / 2, MINOR_PADDING));
        if (parent != null)
            addComponentListener(parent);
        addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                caretPosition = e.getDot();
                // A mark equal to the dot means there is no selection, which is recorded as -1.
                selectAnchor = e.getMark() == e.getDot() ? -1 : e.getMark();
                tl = null;
            }
        });
        addMouseListener(this);
    }

    /* MouseListener: subclasses override and call these; the caret itself follows Swing's own. */

    public void mousePressed(MouseEvent e) {
        prevx = e.getX();
        prevy = e.getY();
    }

    /** A click in a field meant to be replaced as a whole selects all of it again. */
    public void mouseClicked(MouseEvent e) {
        // Only a double or later click selects everything again, and only after
        // setSelectAll(true).
        if (selectAll && e.getClickCount() > 1)
            selectAll();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /** Builds the text layout of the current text and font when there is none. */
    protected void checkTextLayout() {
        // The render context is created once and reused: identity transform, antialiased, with
        // fractional metrics.
        if (frc == null)
            frc = new FontRenderContext(null, true, true);
        String text = getText();
        // An empty field is laid out as a single space, because TextLayout rejects an empty
        // string.
        tl = new TextLayout(text.length() == 0 ? " " : text, getFont(), frc);
    }

    public void setText(String t) {
        super.setText(t);
        // Dropping the layout makes the next checkTextLayout rebuild it for the new text; setFont
        // does the same for a new font.
        tl = null;
    }

    public void setFont(Font f) {
        super.setFont(f);
        tl = null;
    }

    public void setTheta(double theta) {
        this.theta = theta;
        revalidate();
    }

    /** Puts the caret at the character nearest to the point (x, y) of the field. */
    public void setCaretPosition(int x, int y) {
        prevx = x;
        prevy = y;
        int pos = viewToModel2D(new Point(x, y));
        // The position is clamped into 0..length, so a point beyond the text puts the caret at one
        // end.
        setCaretPosition(Math.max(0, Math.min(pos, getDocument().getLength())));
    }

    public void setCaretAtEnd() {
        setCaretPosition(getDocument().getLength());
    }

    public void setAnchorLocation(int anchor) {
        this.anchor = anchor;
    }

    public int getAnchorLocation() {
        return anchor;
    }

    /** The field is never placed above or left of this point of its parent. */
    public void setMinimumOrigin(Point p) {
        minimumOrigin = p;
    }

    public Point getMinimumOrigin() {
        return minimumOrigin;
    }

    public void setLocation(int x, int y) {
        if (minimumOrigin != null) {
            // Each coordinate is clamped on its own: with a minimum of (10, 20), a move to (5, 30)
            // lands at (10, 30).
            x = Math.max(x, minimumOrigin.x);
            y = Math.max(y, minimumOrigin.y);
        }
        super.setLocation(x, y);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // The comparison is exact: 90.5 keeps the unrotated size, while 90 or 270 turns 100 by 20
        // into 20 by 100.
        if (theta == 90 || theta == 270)
            return new Dimension(d.height, d.width);
        return d;
    }

    /** Formatting (the font toolbar) applies while a style is being edited. */
    public boolean isFormattingEnabled() {
        return style != null && isEditable();
    }

    public void setStartingText(String text) {
        startingText = text;
        // The baseline and the text are set together, so isTextModified is false afterwards.
        setText(text);
    }

    public void setSelectAll(boolean b) {
        selectAll = b;
        if (b)
            selectAll();
    }

    public boolean isTextModified() {
        String now = getText();
        // With no starting text, any non-empty content counts as modified; otherwise the
        // comparison is exact, so a change of case counts.
        return startingText == null ? now.length() > 0 : !startingText.equals(now);
    }

    public int getMarkPosition() {
        return getCaret().getMark();
    }

    private void remember() {
        // Each call overwrites the previous record, so only the most recent change can be undone.
        lastFont = getFont();
        lastColor = getForeground();
    }

    /** Puts back the font and color as they were before the last change through TextInterface. */
    public void undoPropertyChange() {
        if (lastFont != null)
            setFont(lastFont);
        if (lastColor != null)
            setForeground(lastColor);
        lastFont = null;
        lastColor = null;
        repaint();
    }

    /* TextInterface: sizes are the unscaled ones of the graph text. */

    public Color getFontColor() { return getForeground(); }
    public void setFontColor(Color c) { remember(); setForeground(c); repaint(); }
    public String getFontFamily() { return getFont().getFamily(); }
    public void setFontFamily(String family) {
        remember();
        // This uses getSize, the integer screen size, so the scale already applied is kept.
        setFont(new Font(family, getFont().getStyle(), getFont().getSize()));
    }
    /**
     * The screen size is converted back: a 15-point field at scale 1.5 reports 10.
     */
    public int getFontSize() { return (int) Math.round(getFont().getSize2D() / fontScale); }
    /**
     * The new graph size is scaled for display: setFontSize(12) at scale 1.5 gives 18 points.
     */
    public void setFontSize(int size) { remember(); setFont(getFont().deriveFont((float) (size * fontScale))); }
    public int getFontStyle() { return getFont().getStyle(); }
    public boolean isBold() { return getFont().isBold(); }
    public void setBold(boolean b) {
        remember();
        setFont(getFont().deriveFont(b ? getFont().getStyle() | Font.BOLD : getFont().getStyle() & ~Font.BOLD));
    }
    public boolean isItalic() { return getFont().isItalic(); }
    public void setItalic(boolean b) {
        remember();
        setFont(getFont().deriveFont(b ? getFont().getStyle() | Font.ITALIC : getFont().getStyle() & ~Font.ITALIC));
    }
}
