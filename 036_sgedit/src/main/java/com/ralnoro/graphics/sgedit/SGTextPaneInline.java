/*
 * Edits a title or footnote in place as rich text and writes the result back to the editor's
 * current text element. A document listener sets modified on every content or attribute change.
 * caretUpdate resizes and moves the pane to its preferred size after each caret move, then
 * refreshes the editor's toolbar. _setProperty and setVisible(false) push the rich text into
 * editor.editingText, which must be an SGEETitleFootnote. exit hides the pane and any
 * SGNoWrapTextPane wrapper, and hiding commits pending edits.
 */
package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.ComputedTextInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.util.SGTextPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;

import javax.swing.event.CaretEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class SGTextPaneInline extends SGTextPane {

    private SGEditor editor;
    /**
     * Set by ModifiedTracker on any document change, and cleared only by _setProperty or by an
     * undo. It decides whether hiding the pane writes the text back.
     */
    boolean modified = false;

    /**
     * Values for shortenPolicy. The code here only tells WRAP apart from the others, in
     * caretUpdate and getPreferredSize.
     */
    public static final int WRAP = 0;
    public static final int SHORT = 1;
    public static final int TRUNCATE = 2;
    public static final int CLIP = 3;
    public static final int NONE = 4;
    
    private int shortenPolicy = WRAP;
    private int valign = 3;

    SGTextPaneInline(SGEditor editor,
                     ComponentListener cl, RichTextInterface[] text, int align,
                     ComputedTextInterface cti, double fontScale) {
        super(cl, text, align, cti, fontScale);
        // curAttrs is reset to hold only the pane's current input attributes.
        curAttrs.clear();
        curAttrs.add(getInputAttributes());

        SimpleAttributeSet as = new SimpleAttributeSet();
        StyleConstants.ParagraphConstants.setAlignment(as, StyleConstants.ALIGN_CENTER);
        StyleConstants.ParagraphConstants.setFirstLineIndent(as, 0f);
        setParagraphAttributes(as, false);
        
        this.editor = editor;
        // The pane listens to its own caret, so caretUpdate runs after every caret move.
        addCaretListener(this);
        getDocument().addDocumentListener(new ModifiedTracker(this));
    }
    
    @Override
    public void caretUpdate(CaretEvent e) {
        StyledDocument doc = getStyledDocument();
        Rectangle b = getBounds();
        Dimension s= getPreferredSize();

        // When wrapping, the pane never shrinks in height here, so wrapped lines keep the room
        // already given to them.
        if (shortenPolicy == WRAP)
            s.height = Math.max(s.height, b.height);

        try {
            if (doc.getText(0, doc.getLength()).indexOf('\r') != -1)
                s.height /= 2;
        } catch (BadLocationException be) {}

        // Bounds change only when the width differs or more height is needed. A smaller height
        // alone leaves the bounds as they are.
        if (s.width != b.width || s.height > b.height) {
            // valign 3 keeps the top edge fixed, otherwise the bottom edge stays in place
            int y = (valign == 3)?
                             b.y : (b.y + b.height - s.height);
            // The horizontal anchor follows align. 0 keeps the centre: b.x 100 with width 200
            // shrinking to 160 gives x 120. 4 keeps the right edge, and any other value keeps the
            // left edge.
            if (align == 0) {
                int x = b.x + (b.width - s.width)/2;
                setBounds(x, y, s.width, s.height);
            } else if (align == 4) {
                int x = b.x + (b.width - s.width);
                setBounds(x, y, s.width, s.height);
            } else {
                setBounds(b.x, y, s.width, s.height);
            }
        }

        editor.updateFormatToolbar(this);
        editor.updateAlign(getText().length() > 0);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // Only hiding a visible, modified pane commits text, so repeated setVisible(false) calls
        // write once.
        if (isVisible() && !visible && modified) {            
            RichTextInterface[] text = getRichText();
            SGEETitleFootnote sgtext = (SGEETitleFootnote) editor.editingText;
            sgtext.setRichText(text);

            // An empty result also deselects the element.
            if (text == null || text.length == 0)
                sgtext.setSelected(false);
        }
        super.setVisible(visible);
    }

    void exit()
    {
        ready = false;
        // The superclass listener is dropped before hiding. The setVisible(false) call that
        // follows then commits modified text.
        getDocument().removeDocumentListener(listener);
        if (getParent() instanceof SGNoWrapTextPane) {
            getParent().setVisible(false);
        }
        setVisible(false);
    }

    @Override
    protected void _setProperty(int propertyID, Object value)
    {
        // Snapshot for undoPropertyChange, taken before this call changes modified.
        lastModified = modified;
        // Kept to detect whether the super call raised the maximum font size.
        int saveSize = maxFontSize;
        super._setProperty(propertyID, value);

        SGEETitleFootnote sgtext = (SGEETitleFootnote) editor.editingText;
        StyledDocument doc = getStyledDocument();
        Caret caret = getCaret();
        int mark = caret.getMark();
        int dot = caret.getDot();

        // Nothing is written back unless there is a selection or there are unsaved edits.
        if (mark != dot || modified) {
            AttributeSet as = getInputAttributes();
            Color c = StyleConstants.getForeground(as);
            String family = StyleConstants.getFontFamily(as);
            boolean italic = StyleConstants.isItalic(as);
            boolean bold = StyleConstants.isBold(as);
            int fsize = StyleConstants.getFontSize(as);
            // Converts the on-screen size back to model size, so 24 at fontScale 2.0 gives 12.
            // csize is then stepped down until cti's computed size no longer exceeds that.
            fsize = (int)(fsize/fontScale);
            int csize = fsize;
            if (cti != null)
                for(; cti.getComputedFontSize(csize) > fsize; csize--);
            int style;
            if (italic && bold)
                style = Font.BOLD | Font.ITALIC;
            else if (italic)
                style = Font.ITALIC;
            else if (bold)
                style = Font.BOLD;
            else
                style = Font.PLAIN;
            // A one-space run in the current input style, used to carry that style into the
            // element.
            RichTextInterface text = new SGText(new java.awt.Font(family, style, csize), c);
            text.setText(" ");

            RichTextInterface[] tt;
            if (doc.getLength() > 0) {
                RichTextInterface[] ctext = getRichText();
                // With a bare caret, a larger font is recorded by appending the style run.
                // Otherwise the current rich text is written as it is and modified is cleared.
                if (maxFontSize > saveSize && mark == dot) {
                    tt = new RichTextInterface[ctext.length + 1];
                    for (int i=0; i < ctext.length; i++) {
                        tt[i] = ctext[i];
                    }
                    tt[ctext.length] = text;
                    modified = true;
                } else {
                    tt = ctext;
                    modified = false;
                }
            } else {
                // An empty document becomes a single sample run so the element keeps the chosen
                // style.
                text.setText("Ag");
                tt = new RichTextInterface[1];
                tt[0] = text;
                modified = true;
            }
        
            // For an appended or sample run at a bare caret, discard-actions is switched on around
            // the write unless it is already on, then switched off.
            if (modified && !editor.isDiscardActions() && mark == dot) {
                editor.setDiscardActions(true);
                sgtext.setRichText(tt);
                editor.setDiscardActions(false);
            } else {
                sgtext.setRichText(tt);
            }
            // After writing back, the pane is removed from its container, or its SGNoWrapTextPane
            // wrapper is removed when present.
            Container pp = getParent();
            Component comp = this;
            if (pp instanceof SGNoWrapTextPane) {
                comp = pp;
                pp = comp.getParent();
            }
            if (pp != null)
                pp.remove(comp);
        }
    }
    
    public void setTextFitPolicy(int policy) {
        shortenPolicy = policy;
    }

    public int getTextFitPolicy() {
        return shortenPolicy;
    }

    public void setAlignment(int align) {
        this.align = align;
        // setParagraphAttributes fires a changedUpdate that ModifiedTracker records, so the flag
        // is restored and an alignment change alone does not count as an edit.
        boolean sm = modified;
        SimpleAttributeSet as = new SimpleAttributeSet();
        int value = StyleConstants.ALIGN_CENTER;
        // 2 maps to left, 0 to centre and 4 to right. Any other value stays centred.
        switch(align) {
            case 2: value = StyleConstants.ALIGN_LEFT; break;
            case 0: value = StyleConstants.ALIGN_CENTER; break;
            case 4: value = StyleConstants.ALIGN_RIGHT; break;
        }
        StyleConstants.ParagraphConstants.setAlignment(as, value);
        setParagraphAttributes(as, false);
        modified = sm;
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        Dimension ms = super.getMaximumSize();
        Dimension mn = super.getMinimumSize();
        Insets insets = getInsets();
        int offset = insets.top + insets.bottom;
        // Fallback line height used if modelToView fails: the minimum height minus the vertical
        // insets.
        int ht = mn.height - offset;

        try {
            Rectangle caretCoords = modelToView(0);
            // Line height is the first character's view rectangle height plus half the vertical
            // insets.
            ht = caretCoords.height + offset/2;
        } catch (BadLocationException e) {
        } catch (NullPointerException e) {}

        if (ps.width > ms.width) {
            if (shortenPolicy == WRAP) {
                // Estimates the wrapped line count by dividing the unwrapped width by the usable
                // width. For example, 500 over 220 minus maxFontSize 20 gives ceil(2.5) = 3 lines,
                // at the maximum width.
                int num = (int) Math.ceil(ps.getWidth()/(ms.getWidth() - maxFontSize));
                ps = new Dimension(ms.width, num * ht + offset + 8);
            } else
                ps = new Dimension(ps.width, ht + offset);
        } else {
            ps = new Dimension(ps.width, ht + offset);
        }
        return ps;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public void setVerticalAlign(int align) {
        valign = align;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        super.setBounds(x, y, width, height);
    }

    /**
     * Sets modified on any insert, removal or attribute change, including changes made by code
     * rather than by typing.
     */
    class ModifiedTracker implements DocumentListener {
        SGTextPaneInline textPane = null;
        ModifiedTracker(SGTextPaneInline tp) {
            textPane = tp;
        }
        public void insertUpdate(DocumentEvent e) { textPane.modified = true; }
        public void removeUpdate(DocumentEvent e) { textPane.modified = true; }
        public void changedUpdate(DocumentEvent e) { textPane.modified = true; }
    }

    /**
     * Value of modified before the latest _setProperty, put back by undoPropertyChange.
     */
    private boolean lastModified = modified;

    @Override
    public void undoPropertyChange()
    {
        super.undoPropertyChange();
        modified = lastModified;
    }
}
