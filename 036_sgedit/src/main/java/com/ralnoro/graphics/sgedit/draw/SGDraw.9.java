package com.ralnoro.graphics.sgedit.draw;

import com.ralnoro.graphics.anno.AbstractAnno;
import com.ralnoro.graphics.anno.TextAnno;
import com.ralnoro.graphics.sg.elements.SGText;
import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.CompositeTextInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultAreaInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import com.ralnoro.graphics.sg.util.SGActionEvent;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sgedit.statgraph.CopyDefaultInterface;
import com.ralnoro.graphics.sgedit.statgraph.TextPropertyListener;
import com.ralnoro.graphics.util.gtk.TextStyle;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.AttributedString;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements {@link DrawInterface}.
 */
public class SGDraw implements DrawInterface, CopyDefaultInterface, TextPropertyListener,
        DefaultAreaInterface, DefaultTextInterface, DefaultMarkerInterface, FocusListener,
        KeyListener, AlignInterface, CompositeTextInterface {

    /**
     * Built with new String() so it is a distinct instance; deleteChar compares against it with
     * ==.
     */
    private static String emptyString = new String();
    private static String spaceString = " ";
    public AbstractAnno anno;
    protected Element elem;
    protected String name;
    protected int type;

    Element textAttrsElement;
    TextStyle textAttrs;
    DrawContext dc;

    boolean caretOn = false;

    /**
     * null until first needed, then loaded through getRichText().
     */
    private RichTextInterface[] textList = null;
    private SGActionListener listener;
    protected PropertyChangeListener pcl = null;
    /**
     * -1 means no anchor. A selection spans from the smaller to the larger of anchor and caret.
     */
    private int selectAnchor = -1;
    /**
     * Character offset into the label, or into the concatenated text of all runs.
     */
    private int caretPosition = -1;
    private boolean formattingEnabled;
    private Component c;

    /**
     * True while a prompt is shown in place of empty text.
     */
    boolean placeHolderText = false;

    public final void setCaretOn(Component comp, boolean con) {
        // Repeating the current state returns early, so listeners are never added twice.
        if (caretOn == con) {
            return;
        }

        if (con) {
            c = comp;
            c.addKeyListener(this);
            c.requestFocus();
            c.addFocusListener(this);
            caretPosition = 0;
            if (hasText()) {
                selectAnchor = -1;
            } else { // empty
                // The prompt is shown fully selected, with caret 0 and anchor at its end.
                // insertChar removes it before the first character goes in.
                placeHolderText = true;
                String labelText = RB.getStringResource("entertext.txt");
                if (type == 0) {
                    AttributedString as = new AttributedString(RB.getStringResource("entertext.txt"));
                    as.addAttribute(TextAttribute.FONT, getFont(31, false));
                    ((TextAnno) anno).setText(as);
                    textList = new RichTextInterface[1];
                    textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
                    textList[0].setText(labelText);
                } else {
                    anno.setLabel(labelText);
                }
                selectAnchor = labelText.length();
                formattingEnabled = true;
            }
        } else {
            if (c != null) {
                c.removeKeyListener(this);
                c.removeFocusListener(this);
                c = null;
                textList = new RichTextInterface[0];
                formattingEnabled = true;
            }
            if (placeHolderText) {
                if (type == 0) {
                    ((TextAnno) anno).setText(null);
                } else {
                    anno.setLabel(emptyString);
                }
                placeHolderText = false;
            }
        }

        // caretOn changes only after listeners and the prompt are settled. Listeners are then told
        // "enableFormat".
        caretOn = con;

        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "enableFormat", null, null);
            pcl.propertyChange(pce);
        }
    }

    private void _deleteExtendedSelection() {
        // we may have to reconstruct text items in the two un-selected portions of the
        // selected-caretPosition range, depending upon where we start and end.
        if (textList == null) {
            textList = getRichText();
        }
        if (selectAnchor == -1 || selectAnchor == caretPosition) {
            // no selection, nothing to do here
            return;
        }
        if (textList == null || textList.length == 0) {
            selectAnchor = -1;
            return;
        }

        int size = textList.length - 1;
        ArrayList<RichTextInterface> list = new ArrayList<>();
        String str;

        // indices[i] is the end offset of run i in the concatenated text, so run i covers
        // indices[i] minus its length up to indices[i].
        int[] indices = new int[size + 1];
        str = textList[0].getText();
        indices[0] = (str == null)? 0 : str.length();
        for (int i = 1; i <= size; i++) {
            str = textList[i].getText();
            indices[i] = indices[i-1];
            if (str != null) {
                indices[i] = indices[i] + str.length();
            }
        }

        int max = Math.max(caretPosition, selectAnchor);
        int min = Math.min(caretPosition, selectAnchor);
        int index;
        // Runs ending before the selection are kept whole, except empty ones, which are dropped.
        // The loop stops at the last run at the latest, so textList[index] below is always valid.
        for (index = 0; index < size && indices[index] < min; index++) {
            String tt = textList[index].getText();
            if (tt != null && tt.length() > 0) {
                list.add(textList[index]);
            }
        }

        // Worked example: runs "ab","cde","f" give indices {2,5,6}. Deleting [1,4) trims run 0 to
        // "a", the loop below stops at run 1, its tail from offset 4-2=2 is "e", and "f" is
        // copied, leaving "aef".
        RichTextInterface rti = textList[index];
        String tt = rti.getText();
        // mid is the selection start measured inside this run. Zero means the run begins inside
        // the selection, so it is skipped whole. If the selection also ends in this run, both ends
        // are cut here.
        int mid = min - (indices[index]-tt.length());
        if (mid > 0) {
            if (tt.length() > (max- min + mid)) {
                rti.setText(tt.substring(0, mid) + tt.substring(max - min + mid));
            } else {
                rti.setText(tt.substring(0, mid));
            }
            list.add(rti);
            index++;
        } else {
            index++;
        }

        for (; index < size && indices[index] < max; index++) {
        }

        // mid is the selection end as an offset into the run at index; only the part of that run
        // after it survives.
        mid = max - indices[index-1];
        if (mid >= 0 && index <= size) {
            rti = textList[index];
            tt = rti.getText();
            rti.setText(tt.substring(mid));
            list.add(rti);
            index++;
        }

        for (int i = index; i <= size; i++) {
            tt = textList[i].getText();
            if (tt != null && tt.length() > 0) {
                list.add(textList[i]);
            }
        }

        // move everything from the temporary ArrayList into the real textList.
        if (list.size() == 0) {
            textList = new RichTextInterface[1];
            textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
            textList[0].setText(emptyString);
        } else {
            textList = new RichTextInterface[list.size()];
            for (int i = 0; i < list.size(); i++) {
                textList[i] = list.get(i);
            }
        }

        caretPosition = min;
        selectAnchor = -1;
    }

    void insertChar(char c) {
        // Return and newline end editing through "endTextEditing" instead of being inserted.
        if (c == '\r' || c == '\n') {
            if (pcl != null) {
                PropertyChangeEvent pce =
                        new PropertyChangeEvent(this, "endTextEditing", null, null);
                pcl.propertyChange(pce);
            }
            return;
        }

        if (placeHolderText) {
            if (type == 0) {
                ((TextAnno) anno).setText(null);
                textList[0].setText(emptyString);
                caretPosition = 0;
                selectAnchor = -1;
            } else {
                anno.setLabel(emptyString);
                caretPosition = 0;
                selectAnchor = -1;
            }
            placeHolderText = false;
        }

        if (type != 0) {
            String text = getLabel();
            // For labels any selection stands for the whole label, so typing with a selection
            // replaces the label with this one character.
            if (text != null && (selectAnchor == -1 || selectAnchor == caretPosition)) {
                text = text.substring(0, caretPosition)
                        + c + text.substring(caretPosition);
            } else {
                text = Character.toString(c);
                caretPosition = 0;
                selectAnchor = -1;
            }
            caretPosition++;
            setLabel(text);
            return;
        }

        if (textList == null) {
            textList = getRichText();
        }
        if (textList == null || textList.length == 0) {
            textList = new SGText[1];
            textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
            textList[0].setText(Character.toString(c));
            return;
        }

        if (selectAnchor != -1 && selectAnchor != caretPosition) {
            _deleteExtendedSelection();
        }

        int offset = 0;
        boolean done = false;
        for (int i = 0; i < textList.length; i++) {
            String tt = textList[i].getText();
            if (offset + tt.length() <= caretPosition) {
                offset = offset + tt.length();
            } else {
                int mid = caretPosition - offset;
                // At the start of a later run the character joins the previous run and takes the
                // style of the text to its left. With runs "ab","cd" and caret 2, typing x gives
                // "abx","cd".
                if (mid == 0 && i > 0) {
                    textList[i - 1].setText(textList[i - 1].getText() + Character.toString(c));
                } else {
                    textList[i].setText(tt.substring(0, mid)
                            + Character.toString(c) + tt.substring(mid));
                }
                done = true;
                break;
            }
        }
        // if we reach the end of the loop, just append to the very last item:
        if (!done) {
            RichTextInterface r = textList[textList.length - 1];
            String tt = r.getText();
            r.setText(tt + Character.toString(c));
        }

        caretPosition++;
        saveText(textList);
    }

    void saveText(RichTextInterface[] list) {
        // Edits that change textList in place pass the same array, so this identity test lets them
        // through. Only a different array that isSame matches is skipped.
        if ((list != textList) && isSame(list, textList)) {
            return;
        }

        // The event carries a deep copy of elem's text attributes and its EntryItem, Sup and Sub
        // children. It is built and sent before _saveText applies list.
        Element e = dc.document.createElement("Text");
        e.setAttribute("property", "text");
        Element copy = dc.document.createElement("DrawText");
        copy.setAttribute("item", name);
        if (elem.hasAttribute("textAttrs")) {
            copy.setAttribute("textAttrs", elem.getAttribute("textAttrs"));
        }
        if (textAttrsElement != null) {
            copy.appendChild(textAttrsElement.cloneNode(true));
        }
        for (Node node = elem.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                String elemTag = ((Element)node).getTagName();
                if (elemTag.equals("EntryItem") || elemTag.equals("Sup")
                        || elemTag.equals("Sub")) {
                    copy.appendChild(node.cloneNode(true));
                }
            }
        }
        e.appendChild(copy);

        if (listener != null) {
            listener.actionPerformed(new SGActionEvent(dc, e));
        }
        _saveText(list);

        if (pcl != null) {
            PropertyChangeEvent pce = new PropertyChangeEvent(this, "repaint", null, null);
            pcl.propertyChange(pce);
        }
    }

    private void _saveText(RichTextInterface[] list) {
        textList = list;
        _setRichText(list);
    }

    void deleteChar(boolean forward) {
        placeHolderText = false;

        if (type == 0) { // if a TextAnno
            if (textList == null || textList.length == 0) {
                return;
            }
            if (selectAnchor == -1 || selectAnchor == caretPosition) {
                if (forward) {
                    int offset = 0;
                    boolean update = false;
                    for (RichTextInterface r : textList) {
                        String tt = r.getText();
                        if (offset + tt.length() <= caretPosition) {
                            offset += tt.length();
                        } else {
                            int mid = caretPosition - offset;
                            // This removes the character right after the caret; the else branch
                            // covers the run's last character. Runs ending at or before the caret
                            // are skipped, so at a run boundary the next run loses its first
                            // character. At the end of the text nothing changes.
                            if (mid < tt.length() - 1) {
                                tt = tt.substring(0, mid) + tt.substring(mid + 1);
                            } else {
                                tt = tt.substring(0, mid);
                            }
                            r.setText(tt);
                            update = true;
                            break;
                        }
                    }
                    if (!update) {
                        return;
                    }
                } else {
                    if (caretPosition == 0) {
                        return;
                    }
                    int offset = 0;
                    for (RichTextInterface r : textList) {
                        String tt = r.getText();
                        // The comparison is strict, so at a run boundary the run left of the caret
                        // loses its last character.
                        if (offset + tt.length() < caretPosition) {
                            offset += tt.length();
                        } else {
                            int mid = caretPosition - offset;
                            // mid is at least 1 here; when it is 1, the run's first character is
                            // removed.
                            if (mid > 1) {
                                tt = tt.substring(0, mid - 1) + tt.substring(mid);
                            } else {
                                tt = tt.substring(1);
                            }
                            r.setText(tt);
                            break;
                        }
                    }
                    caretPosition--;
                }
            } else {
                // This also moves the caret to the selection start.
                _deleteExtendedSelection();
            }
            saveText(textList);
        } else {
            String text = getLabel();
            if (selectAnchor != -1 && selectAnchor != caretPosition) {
                text = emptyString;
                caretPosition = 0;
                selectAnchor = -1;
            } else if (text != null) {
                if (forward && caretPosition < text.length()) {
                    if (text.length() == 1) {
                        text = emptyString;
                    } else if (caretPosition == 0) {
                        text = text.substring(1);
                    } else {
                        text = text.substring(0, caretPosition)
                                + text.substring(caretPosition + 1);
                    }
                } else if (!forward && caretPosition > 0) {
                    if (text.length() == 1) {
                        text = emptyString;
                        caretPosition = 0;
                    } else {
                        if (caretPosition == text.length()) {
                            text = text.substring(0, caretPosition - 1);
                        } else {
                            text = text.substring(0, caretPosition - 1)
                                    + text.substring(caretPosition);
                        }
                        caretPosition--;
                    }
                }
            }
            setLabel(text);
            // This is an identity test against the shared emptyString instance. The
            // single-character and selection branches above assign it directly, so every path that
            // empties the label ends up here.
            if (text == emptyString) {
                placeHolderText = true;
                if (type == 0) {
                    AttributedString as = new AttributedString(spaceString);
                    as.addAttribute(TextAttribute.FONT, getFont(31, false));
                    ((TextAnno) anno).setText(as);
                    textList = new RichTextInterface[1];
                    textList[0] = new SGText(textAttrs.getFont(), textAttrs.getColor());
                    textList[0].setText(RB.getStringResource("entertext.txt"));
                } else {
                    anno.setLabel(" ");
                }
                formattingEnabled = true;
            }
        }
    }

    /** sets select position
    * @param x - location
    * @param y - location
    */
    public void setSelectPosition(int x, int y) {
        setCaretPosition(x, y);
        // The anchor drops onto the new caret, fixing one end of a selection the caret may later
        // extend.
        selectAnchor = caretPosition;
    }

    /** sets select anchor
    */
    public void setSelectAnchor() {
        selectAnchor = caretPosition;
    }

    /** sets caret position
    * @param x - location
    * @param y - location
    */
    public void setCaretPosition(int x, int y) {
        if (!hasText()) {
            caretPosition = 0;
            formattingEnabled = true;
            return;
        }

        int newp = anno.getCaretPosition(x, y);
        // A result of -1 leaves the caret where it was.
        if (newp != -1) {
            caretPosition = newp;
        }
        if (type != 0) {
            // For labels, formatting is allowed only while a range is selected.
            if (selectAnchor != -1 && selectAnchor != caretPosition) {
                formattingEnabled = true;
            } else {
                formattingEnabled = false;
            }
        }
    }

    /** mouse clicked
    * @param arg0 - event
    */
    public void mouseClicked(MouseEvent arg0) {
        // A click on the prompt swaps it for a single space with the caret at 0, without hit
        // testing.
        if (placeHolderText) {
            if (type == 0) {
                ((TextAnno) anno).setText(null);
                textList[0].setText(spaceString);
                caretPosition = 0;
                selectAnchor = -1;
            } else {
                anno.setLabel(spaceString);
                caretPosition = 0;
                selectAnchor = -1;
            }
            if (pcl != null) {
                PropertyChangeEvent pce = new PropertyChangeEvent(this, "updateFormat", null, null);
                pcl.propertyChange(pce);
            }
            return;
        }
        if (!hasText()) {
            return;
        }

        int x = arg0.getX();
        int y = arg0.getY();
        int count = arg0.getClickCount();
        selectAnchor = -1;
        // Click counts cycle every three. 1, 4, ... place the caret, 2, 5, ... select a word, and
        // 3, 6, ... select all. Labels treat every multi-click as select-all.
        int mod = count % 3;
        if (type != 0) {
            if (mod == 1) {
                setCaretPosition(x, y);
                formattingEnabled = (anno.getLabel() == null || anno.getLabel().length() == 0);
            } else {
                // For labels the insert and delete paths treat any anchor that differs from the
                // caret as a whole-label selection, so 1 only has to differ from 0.
                selectAnchor = 1;
                caretPosition = 0;
                formattingEnabled = true;
            }
        } else {
            if (mod == 1) {
                setCaretPosition(x, y);
                selectAnchor = -1;
            } else if (mod == 2) {
                // charAt(caretPosition - 1) below needs a non-negative caret.
                if (caretPosition == -1) {
                    caretPosition = 0;
                }
                if (textList == null) {
                    textList = getRichText();
                }
                StringBuffer sb = new StringBuffer();
                for (RichTextInterface rti : textList) {
                    sb.append(rti.getText());
                }
                // Word selection scans out to whitespace. In "red fox" with the caret at 5, the
                // caret moves to 4 and the anchor to 7, selecting "fox".
                while (caretPosition > 0 && !Character.isWhitespace(sb.charAt(caretPosition - 1))) {
                    caretPosition--;
                }
                selectAnchor = caretPosition;
                while (selectAnchor < sb.length()
                        && !Character.isWhitespace(sb.charAt(selectAnchor))) {
                    selectAnchor++;
                }
            } else {
                caretPosition = 0;
                selectAnchor = ((TextAnno) anno).getText().getIterator().getEndIndex();
            }
        }

        if (pcl != null) {
            PropertyChangeEvent pce;
            if (type == 0) {
                pce = new PropertyChangeEvent(this, "updateFormat", null, null);
            } else {
                pce = new PropertyChangeEvent(this, "enableFormat", null, null);
            }
            pcl.propertyChange(pce);
        }
    }

    /** keyTyped
    * @param e - key event
    */
    @Override
    public final void keyTyped(KeyEvent e) {
        processEvent(e);
    }

    /** keyPressed
    * @param e - key event
    */
    @Override
    public final void keyPressed(KeyEvent e) {
    }

    /** keyReleased
    * @param e - key event
    */
    @Override
    public final void keyReleased(KeyEvent e) {
        processEvent(e);
    }

    /**
     * Characters are handled on KEY_TYPED and navigation keys on KEY_RELEASED. keyPressed does
     * nothing, so each key acts once.
     */
    protected final void processEvent(KeyEvent e) {
        int kid = e.getID();
        if (kid == KeyEvent.KEY_TYPED) {
            char ch = e.getKeyChar();
            // This drops control characters such as backspace and delete, whose key codes are
            // handled on release below. Newline and carriage return pass through and end editing
            // in insertChar.
            if (Character.isIdentifierIgnorable(ch)) {
                return;
            }

            insertChar(ch);
            return;
        } else {
            int keyCode = e.getKeyCode();
            // A selection exists only when the anchor is set and differs from the caret.
            boolean extsel = (selectAnchor != -1 && selectAnchor != caretPosition);
            int size;
            String property;
            if (type == 0) {
                AttributedString as = ((TextAnno) anno).getText();
                size = (as == null) ? 0 : as.getIterator().getEndIndex();
                property = "updateFormat";
            } else {
                property = "enableFormat";
                String text = getLabel();
                if (text == null) {
                    size = 0;
                } else { // text.length() >= 0
                    size = text.length();
                }
            }

            switch (keyCode) {
                case KeyEvent.VK_ENTER:
                    setCaretOn(null, false);
                    return;

                case KeyEvent.VK_BACK_SPACE:
                    deleteChar(false);
                    return;

                case KeyEvent.VK_LEFT:
                    if (!extsel && caretPosition <= 0) {
                        return;
                    } else if (extsel) {
                        if (type == 0) {
                            caretPosition = Math.min(selectAnchor, caretPosition);
                            selectAnchor = -1;
                        } else {
                            caretPosition = 0;
                            selectAnchor = -1;
                            formattingEnabled = (size == 0);
                        }
                    } else {
                        caretPosition -= 1;
                    }
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;

                case KeyEvent.VK_RIGHT:
                    if (!extsel && caretPosition >= size) {
                        return;
                    } else if (extsel) {
                        if (type == 0) {
                            caretPosition = Math.max(selectAnchor, caretPosition);
                            selectAnchor = -1;
                        } else {
                            caretPosition = size;
                            selectAnchor = -1;
                            formattingEnabled = (size == 0);
                        }
                    } else {
                        caretPosition += 1;
                    }
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;

                case KeyEvent.VK_HOME:
                    caretPosition = 0;
                    selectAnchor = -1;
                    // Rich text keeps formatting on after Home or End; a label allows it only when
                    // empty.
                    formattingEnabled = (type == 0) || (size == 0);
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;

                case KeyEvent.VK_END:
                    selectAnchor = -1;
                    caretPosition = size;
                    formattingEnabled = (type == 0) || (size == 0);
                    if (pcl != null) {
                        PropertyChangeEvent pce = new PropertyChangeEvent(this, property, null, null);
                        pcl.propertyChange(pce);
                    }
                    return;
            }
        }
    }

    final boolean hasText() {
        if (type == 0) {
            AttributedString at = ((TextAnno) anno).getText();
            return (at != null && at.getIterator().getEndIndex() > 0);
        }
        String text = getLabel();
        return (text != null && text.length() > 0);
    }

    void requestFocus() {
        if (c != null) {
            c.requestFocus();
        }
    }

    /** isFormattingEnabled
    * @return boolean
    */
    public boolean isFormattingEnabled() {
        if (caretOn) {
            return formattingEnabled;
        }
        return !hasCompoundText();
    }

    /** focus gained, do nothing
    * @param e - focus event
    */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /** focus lost, keep the focus looping
    * @param e - focus event
    */
    @Override
    public void focusLost(FocusEvent e) {
        if (!caretOn || c == null) {
            return; // caret is now off, so not busy editing; focus can be lost
        }

        // While editing, focus moving to the next component in traversal order, as Tab does, is
        // pulled back. Any other focus change is allowed.
        Container container = c.getFocusCycleRootAncestor();
        FocusTraversalPolicy policy = container.getFocusTraversalPolicy();
        Component c2 = policy.getComponentAfter(container, c);
        if (c2 == e.getOppositeComponent()) {
            c.requestFocus();
        }
    }

    /**
     * Returns rich text
     * @return an array of RichTextInterface
     */
    @Override
    public RichTextInterface[] getRichText() {
        return getRichTextFromElement();
    }

}
