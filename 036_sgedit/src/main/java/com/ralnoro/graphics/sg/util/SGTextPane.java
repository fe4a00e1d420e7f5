/*
 * Content comes in through setRichText, which rebuilds the document from the runs with scaled
 * sizes. It goes out through getRichText, which passes the pane and the scale to Util.getRichText.
 * Every TextInterface setter goes through _setProperty, which first snapshots the whole text into
 * lastText and pushes a copy of the input attributes onto curAttrs, then applies a one-attribute
 * set. undoPropertyChange restores the text snapshot once and pops one saved attribute set. The
 * getters read the input attributes, not the text at the caret.
 */
package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * An editor of rich text (runs of text each in its own font and color) placed over graph text to
 * edit it in place. Font sizes are shown multiplied by fontScale. The font toolbar changes the
 * selection (or, with none, the attributes of what is typed next) through TextInterface, each
 * change going through _setProperty; the last change can be undone with undoPropertyChange.
 */
public class SGTextPane extends JTextPane implements TextInterface, CaretListener {

    /**
     * Property ids switched on by _setProperty, one for each TextInterface setter.
     */
    public static final int FONT_FAMILY = 0, FONT_SIZE = 1, BOLD = 2, ITALIC = 3, FONT_COLOR = 4;

    /** Alignment of the text: SwingConstants LEFT (2), CENTER (0) or RIGHT (4). */
    protected int align;
    /** Largest font size (screen size) in the text. */
    protected int maxFontSize;
    /** The input attributes saved before each property change, last one last. */
    protected ArrayList curAttrs = new ArrayList();
    /** True once the text is loaded and edits count. */
    protected boolean ready;
    /** Sizes computed from the text's container, or null. */
    protected ComputedTextInterface cti;
    protected double fontScale;

    /**
     * A snapshot of the text from before the last property change; it holds one level only and is
     * cleared once undone.
     */
    private RichTextInterface[] lastText;

    /** Lays the pane out again when its text changes; removed when the editing ends. */
    protected DocumentListener listener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) { changed(); }
        public void removeUpdate(DocumentEvent e) { changed(); }
        public void changedUpdate(DocumentEvent e) { changed(); }
        private void changed() {
            if (ready) {
                revalidate();
                repaint();
            }
        }
    };

    public SGTextPane(ComponentListener listener, RichTextInterface[] text, int align,
                      ComputedTextInterface cti, double fontScale) {
        super();
        this.align = align;
        this.cti = cti;
        // A zero or negative scale falls back to 1, so the divisions in the getters never divide
        // by zero.
        this.fontScale = fontScale <= 0 ? 1.0 : fontScale;
        if (listener != null)
            addComponentListener(listener);
        // The text is loaded before the document listener is attached, so the initial load causes
        // no relayout through it.
        setRichText(text);
        getDocument().addDocumentListener(this.listener);
        ready = true;
    }

    /** Lays the pane out again as the text grows or shrinks. */
    public void caretUpdate(CaretEvent e) {
        revalidate();
        repaint();
    }

    public double getFontScale() {
        return fontScale;
    }

    /** Replaces the content with the runs of text. */
    public void setRichText(RichTextInterface[] text) {
        StyledDocument doc = getStyledDocument();
        try {
            // The whole document is cleared first and maxFontSize restarts at 0, so attributesOf
            // recomputes it from the new runs.
            doc.remove(0, doc.getLength());
            maxFontSize = 0;
            for (int i = 0; text != null && i < text.length; i++) {
                RichTextInterface r = text[i];
                // Null runs are skipped; a run with null text inserts nothing but still
                // contributes its attributes.
                if (r == null)
                    continue;
                SimpleAttributeSet as = attributesOf(r.getFont(), r.getFontColor());
                StyleConstants.setSubscript(as, r.isSubscript());
                StyleConstants.setSuperscript(as, r.isSuperscript());
                doc.insertString(doc.getLength(), r.getText() == null ? "" : r.getText(), as);
                // The last run's attributes join the input attributes, so typing at the end
                // continues in that run's style; a null last run leaves the input attributes as
                // they were.
                if (i == text.length - 1)
                    getInputAttributes().addAttributes(as);
            }
        } catch (BadLocationException e) {
        }
    }

    private SimpleAttributeSet attributesOf(Font f, Color c) {
        SimpleAttributeSet as = new SimpleAttributeSet();
        if (f != null) {
            // Sizes are rounded to whole points: 11 at scale 1.5 gives 16.5, which is stored as
            // 17.
            int size = (int) Math.round(f.getSize2D() * fontScale);
            StyleConstants.setFontFamily(as, f.getFamily());
            StyleConstants.setFontSize(as, size);
            StyleConstants.setBold(as, f.isBold());
            StyleConstants.setItalic(as, f.isItalic());
            maxFontSize = Math.max(maxFontSize, size);
        }
        if (c != null)
            StyleConstants.setForeground(as, c);
        return as;
    }

    /** The text as runs of one font and color, sizes unscaled. */
    public RichTextInterface[] getRichText() {
        return Util.getRichText(this, null, fontScale);
    }

    /**
     * Applies one property to the selection, or to the input attributes when nothing is
     * selected.
     */
    protected void _setProperty(int propertyID, Object value) {
        // The snapshots are taken before anything changes. lastText is overwritten on each call,
        // so only the last change's text can be restored, while curAttrs gains one entry per call.
        lastText = getRichText();
        curAttrs.add(getInputAttributes().copyAttributes());
        SimpleAttributeSet as = new SimpleAttributeSet();
        switch (propertyID) {
            case FONT_FAMILY:
                StyleConstants.setFontFamily(as, (String) value);
                break;
            case FONT_SIZE:
                // The value is a graph size and is scaled for display: 12 at scale 1.5 becomes 18.
                int size = (int) Math.round(((Number) value).doubleValue() * fontScale);
                StyleConstants.setFontSize(as, size);
                maxFontSize = Math.max(maxFontSize, size);
                break;
            case BOLD:
                StyleConstants.setBold(as, ((Boolean) value).booleanValue());
                break;
            case ITALIC:
                StyleConstants.setItalic(as, ((Boolean) value).booleanValue());
                break;
            case FONT_COLOR:
                StyleConstants.setForeground(as, (Color) value);
                break;
        }
        int start = getSelectionStart(), end = getSelectionEnd();
        // A non-empty selection is changed in place; the false argument merges the attribute into
        // each run instead of replacing the run's attributes.
        if (end > start)
            getStyledDocument().setCharacterAttributes(start, end - start, as, false);
        MutableAttributeSet input = getInputAttributes();
        // The input attributes are updated in both cases, so text typed next and the toolbar
        // getters reflect the change even when there is a selection.
        input.addAttributes(as);
        repaint();
    }

    /** Puts back the text and input attributes as they were before the last property change. */
    public void undoPropertyChange() {
        if (lastText != null) {
            // The caret offset is kept across the reload and clamped, because the restored text
            // may be shorter.
            int dot = getCaretPosition();
            setRichText(lastText);
            setCaretPosition(Math.min(dot, getDocument().getLength()));
            lastText = null;
        }
        if (!curAttrs.isEmpty()) {
            // The newest saved set is popped, so repeated undos walk back through earlier input
            // attributes even after lastText is gone.
            AttributeSet old = (AttributeSet) curAttrs.remove(curAttrs.size() - 1);
            MutableAttributeSet input = getInputAttributes();
            // Removing the set from itself clears it before the saved copy is added, so no
            // attribute added since is left behind.
            input.removeAttributes(input);
            input.addAttributes(old);
        }
    }

    private AttributeSet current() {
        return getInputAttributes();
    }

    public Font getFont() {
        AttributeSet as = current();
        if (as == null || getStyledDocument() == null)
            return super.getFont();
        // The input attributes decide the font, and the size is divided back to the graph size: 18
        // at scale 1.5 gives 12.
        int style = (StyleConstants.isBold(as) ? Font.BOLD : 0) | (StyleConstants.isItalic(as) ? Font.ITALIC : 0);
        return new Font(StyleConstants.getFontFamily(as), style,
                        (int) Math.round(StyleConstants.getFontSize(as) / fontScale));
    }

    public Color getFontColor() { return StyleConstants.getForeground(current()); }
    public void setFontColor(Color c) { _setProperty(FONT_COLOR, c); }
    public String getFontFamily() { return StyleConstants.getFontFamily(current()); }
    public void setFontFamily(String family) { _setProperty(FONT_FAMILY, family); }
    /**
     * Sizes are unscaled and rounded: a 17-point input size at scale 1.5 reports 11.
     */
    public int getFontSize() { return (int) Math.round(StyleConstants.getFontSize(current()) / fontScale); }
    public void setFontSize(int size) { _setProperty(FONT_SIZE, Integer.valueOf(size)); }
    public int getFontStyle() { return getFont().getStyle(); }
    public boolean isBold() { return StyleConstants.isBold(current()); }
    public void setBold(boolean b) { _setProperty(BOLD, Boolean.valueOf(b)); }
    public boolean isItalic() { return StyleConstants.isItalic(current()); }
    public void setItalic(boolean b) { _setProperty(ITALIC, Boolean.valueOf(b)); }
}
