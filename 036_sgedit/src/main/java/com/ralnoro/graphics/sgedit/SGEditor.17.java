package com.ralnoro.graphics.sgedit;

import com.ralnoro.graphics.sg.interfaces.AlignInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultBackInterface;
import com.ralnoro.graphics.sg.interfaces.DefaultTextInterface;
import com.ralnoro.graphics.sg.interfaces.GroupAttrsInterface;
import com.ralnoro.graphics.sg.interfaces.SGEETitleFootnote;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SaveInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.ui.Apply;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sg.util.SGActionListener;
import com.ralnoro.graphics.sg.util.SGTextPane;
import com.ralnoro.graphics.sg.util.Util;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import com.ralnoro.graphics.sgedit.statgraph.StatGraphComponent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Stack;
import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SGEditor extends JFrame
    implements MouseListener, ActionListener, MenuListener, MouseMotionListener,
        ImageObserver, Apply, SGActionListener, PropertyChangeListener,
        com.ralnoro.graphics.sg.interfaces.GraphInterface, SaveInterface, KeyListener, ItemListener,
        FocusListener, GroupAttrsInterface
{
    StatGraphComponent graph;

    JMenu move; // we need to know this one to enable it properly

    /**
     * Shared blank entry that the font name and size combos show when the selected text has no
     * value of its own.
     */
    private static String emptyString = new String();

    SGEditableElement currentElement;
    private JLayeredPane layeredPane;

    /**
     * Stack iteration runs from bottom to top, so getAllActiveActions lists the oldest undo entry
     * first.
     */
    Stack actionStack = new Stack();
    Stack redoStack = new Stack();
    private JToggleButton alignC;
    private JToggleButton alignL;
    private JToggleButton alignR;
    private JToggleButton alignN;
    private JComboBox fontName;
    private JComboBox fontSize;
    private SwatchComboBox colorBox;
    private JToggleButton bold;
    private JToggleButton italic;

    private File currentDirectory = null;

    private boolean graphDirty = false;

/* ****************** Text related ****************** */
    private boolean drawBorder = false;
    SGEditableElement editingText;
    JComponent textEditor;


    /**
     * MenuListener interface method used to enable, disable or change menus
     * before they are shown.
     * @param e  The MenuEvent fired by the MenuSelectionManager
     */
    public void menuSelected(MenuEvent e)
    {
        JMenu menu = (JMenu)e.getSource();

        // Looked up in every menu; most menus hold no viewport item, so each use checks for null.
        JMenuItem view = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "viewport.txt")));

        // With no graph, every item is disabled except Toolbars, so the toolbars can still be
        // toggled before a graph is loaded.
        if ( graph == null ) { // we have no graph, so just do toolbars
            for (int i = 0; i < menu.getItemCount(); i++) {
                if ( menu.getItem(i) != null ) {
                    menu.getItem(i).setEnabled(false);
                }
            }
            JMenuItem tb = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "toolbars.txt")));
            if ( tb != null ) {
                tb.setEnabled(true);
            }

            if ( view != null ) {
                view.setEnabled(false);
            }
            return;
        }
        for (int i = 0; i < menu.getItemCount(); i++) {
            if ( menu.getItem(i) != null ) {
                menu.getItem(i).setEnabled(true);
            }
        }
        setAnnotationMenus();
        if ( menu.getText().equals(com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "arrange.txt"))) ) {
            JMenuItem move = getItem(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "move.txt")));

            // Move is re-enabled by the loop above, so it is narrowed here to whether the current
            // selection can be moved.
            move.setEnabled(isMovable());
        }

        if ( view != null ) {
            // Viewport is enabled only while the graph has viewport listeners to react to it.
            view.setEnabled(graph.hasViewportListeners());
        }
    }

    /**
     * Returns undo entries and then redo entries in one new list. Example: two undo entries and
     * one redo entry give a list of three. Both stacks empty give an empty list, never null.
     */
    public ArrayList getAllActiveActions() {
        ArrayList list = new ArrayList();
        if ( actionStack.size() > 0 ) {
            list.addAll(actionStack);
        }
        if ( redoStack.size() > 0 ) {
            list.addAll(redoStack);
        }
        return list;
    }

    public boolean isDefaultBackInterfaceEnabled() {
        return graph instanceof DefaultBackInterface;
    }

    /**
     * This and the following accessors need a non-null graph; called with none they throw
     * NullPointerException.
     */
    public boolean isAspectRatioEnabled() {
        return graph.isAspectRatioEnabled();
    }

    public void setAspectRatioEnabled( boolean aspect ) {
        graph.setAspectRatioEnabled(aspect);
    }

    public void setBackgroundOn( boolean onOrOff ) {
        graph.setBackgroundOn( onOrOff );
    }

    public boolean isBackgroundOn() {
        return graph.isBackgroundOn();
    }

    public void setBackgroundColor( Color color ) {
        graph.setBackgroundColor( color );
    }

    public Color getBackgroundColor() {
        return graph.getBackgroundColor();
    }

    public void setBorderOn( boolean onOrOff ) {
        graph.setBorderOn( onOrOff );
    }

    public boolean isBorderOn() {
        return graph.isBorderOn();
    }

    public void setBorderPattern( int patternName ) {
        graph.setBorderPattern( patternName );
    }

    public int getBorderPattern() {
        return graph.getBorderPattern();
    }

    public void setBorderWidth( int thickness ) {
        graph.setBorderWidth( thickness );
    }

    public int getBorderWidth() {
        return graph.getBorderWidth();
    }

    public Color getBorderColor() {
        return graph.getBorderColor();
    }

    public void setBorderColor( Color color ) {
        graph.setBorderColor( color );
    }

    /**
     * The default-value getters return false, 0 or null when the graph does not implement
     * DefaultBackInterface.
     */
    public boolean isDefaultBackgroundOn() {
        if ( graph instanceof DefaultBackInterface ) {
            return ((DefaultBackInterface)graph).isDefaultBackgroundOn();
        }
        return false;
    }

    public Color getDefaultBackgroundColor() {
        if ( graph instanceof DefaultBackInterface ) {
            return ((DefaultBackInterface)graph).getDefaultBackgroundColor();
        }
        return null;
    }

    public boolean isDefaultBorderOn() {
        if ( graph instanceof DefaultBackInterface ) {
            return ((DefaultBackInterface)graph).isDefaultBorderOn();
        }
        return false;
    }


    public int getDefaultBorderPattern() {
        if ( graph instanceof DefaultBackInterface ) {
            return ((DefaultBackInterface)graph).getDefaultBorderPattern();
        }
        return 0;
    }

    public int getDefaultBorderWidth() {
        if ( graph instanceof DefaultBackInterface ) {
            return ((DefaultBackInterface)graph).getDefaultBorderWidth();
        }
        return 0;
    }

    public Color getDefaultBorderColor() {
        if ( graph instanceof DefaultBackInterface ) {
            return ((DefaultBackInterface)graph).getDefaultBorderColor();
        }
        return null;
    }
    /**
     * Syncs the format toolbar to the given text. Each control's action listeners are removed
     * around the programmatic change, so showing the selection does not fire an edit back into the
     * element.
     */
    void updateFormatToolbar(TextInterface ti) {
        String family = ti.getFontFamily();
        if (!fontName.getSelectedItem().equals(family)) {
            ActionListener[] listeners = fontName.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                fontName.removeActionListener(listeners[i]);

            }
            // An empty family means the text has no font of its own, so the default family is
            // shown. If that is also empty, the blank entry is put at index 0 so it can be
            // selected.
            if ( family.length() == 0 && ti instanceof DefaultTextInterface ) {
                family = ((DefaultTextInterface)ti).getDefaultFontFamily();
            }
            if ( family.length() == 0 && fontName.getItemAt(0).equals(emptyString) == false ) {
                fontName.insertItemAt(emptyString, 0);
            }
            fontName.setSelectedItem(family);
            for (i = 0; i < listeners.length; i++) {
                fontName.addActionListener(listeners[i]);
            }
        }// end nofamily
        int cursize = ti.getFontSize();
        // A size of -1 means unset and falls back to the default size. Any size of 0 or less is
        // then shown as the blank entry.
        if ( cursize == -1 && ti instanceof DefaultTextInterface ) {
            cursize = ((DefaultTextInterface)ti).getDefaultFontSize();
        }
        String value = cursize > 0 ? Integer.toString(cursize) : emptyString;

        if (!fontSize.getSelectedItem().equals(value)) {
            ActionListener[] listeners = fontSize.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                fontSize.removeActionListener(listeners[i]);
            }

            String value0 = (String)fontSize.getItemAt(0);
            // Every entry except a leading blank must parse as an integer, so the blank is removed
            // before the scan. The list stays ascending. Example: with 8, 10, 12 and a size of 11,
            // "11" goes in at index 2, before 12. A size of 72 passes every entry and is appended.
            if ( value.equals(emptyString) == false ) {
                if ( value0.length() == 0 ) {
                    fontSize.removeItemAt(0);
                }
                boolean found = false;
                for (i = 0; i < fontSize.getItemCount(); i++) {
                    String vv = (String)fontSize.getItemAt(i);
                    int sz = Integer.parseInt(vv);
                    if (sz == cursize) {
                        found = true;
                        break;
                    }
                    if (sz > cursize) {
                        fontSize.insertItemAt(value, i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    fontSize.insertItemAt(value, fontSize.getItemCount());
                }
            } else if ( value0.length() > 0 ) {
                fontSize.insertItemAt(emptyString, 0);
            }
            fontSize.setSelectedItem(value);
            for (i = 0; i < listeners.length; i++) {
                fontSize.addActionListener(listeners[i]);
            }
        } else if ( cursize > 0 && fontSize.getItemAt(0).toString().length() == 0 ) {
            ActionListener[] listeners = fontSize.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                fontSize.removeActionListener(listeners[i]);
            }
            fontSize.removeItemAt(0);
            for (i = 0; i < listeners.length; i++) {
                fontSize.addActionListener(listeners[i]);
            }
        }// end not selected
        if (ti.isBold() != bold.isSelected()) {
            ActionListener[] listeners = bold.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                bold.removeActionListener(listeners[i]);
            }
            bold.setSelected(ti.isBold());
            for (i = 0; i < listeners.length; i++) {
                bold.addActionListener(listeners[i]);
            }
        }// end not bold
        if (ti.isItalic() != italic.isSelected()) {
            ActionListener[] listeners = italic.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                italic.removeActionListener(listeners[i]);
            }
            italic.setSelected(ti.isItalic());
            for (i = 0; i < listeners.length; i++) {
                italic.addActionListener(listeners[i]);
            }
        }// end not italic
        Color c = ti.getFontColor();
        // A missing color falls back to the default font color, or to white when there is no
        // default.
        if( c == null ) {
            if ( ti instanceof DefaultTextInterface ) {
                c = ((DefaultTextInterface)ti).getDefaultFontColor();
            } else {
                c = Color.WHITE;
            }
        }
        // Colors are compared by their string form, so equal RGB values are not reselected.
        if (!colorBox.getSelectedItem().toString().equals(c.toString())) {
            ActionListener[] listeners = colorBox.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                colorBox.removeActionListener(listeners[i]);
            }
            colorBox.setSelectedItem(c);
            for (i = 0; i < listeners.length; i++) {
                colorBox.addActionListener(listeners[i]);
            }
        }
    }

    /**
     * Same sync as above, but for a plain Font, which always has a family and size, so no defaults
     * are looked up and no blank entry is added.
     */
    private void updateFormatToolbar(Font font) {
        String family = font.getFamily();
        if (!fontName.getSelectedItem().equals(family)) {
            ActionListener[] listeners = fontName.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                fontName.removeActionListener(listeners[i]);
            }
            fontName.setSelectedItem(family);
            for (i = 0; i < listeners.length; i++) {
                fontName.addActionListener(listeners[i]);
            }
        }// end nofamily
        int cursize = font.getSize();
        String value = cursize > 0 ? Integer.toString(cursize) : emptyString;

        if (!fontSize.getSelectedItem().equals(value)) {
            ActionListener[] listeners = fontSize.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                fontSize.removeActionListener(listeners[i]);
            }
            if ( ((String)fontSize.getItemAt(0)).length() == 0 ) {
                fontSize.removeItemAt(0);
            }
            boolean found = false;
            for (i = 0; i < fontSize.getItemCount(); i++) {
                String vv = (String)fontSize.getItemAt(i);
                int sz = Integer.parseInt(vv);
                if (sz == cursize) {
                    found = true;
                    break;
                }
                if (sz > cursize) {
                    fontSize.insertItemAt(value, i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                fontSize.insertItemAt(value, fontSize.getItemCount());
            }
            fontSize.setSelectedItem(value);
            for (i = 0; i < listeners.length; i++) {
                fontSize.addActionListener(listeners[i]);
            }
        }// end not selected
        if (font.isBold() != bold.isSelected()) {
            ActionListener[] listeners = bold.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                bold.removeActionListener(listeners[i]);
            }
            bold.setSelected(font.isBold());
            for (i = 0; i < listeners.length; i++) {
                bold.addActionListener(listeners[i]);
            }
        }// end not bold
        if (font.isItalic() != italic.isSelected()) {
            ActionListener[] listeners = italic.getActionListeners();
            int i;
            for (i = 0; i < listeners.length; i++) {
                italic.removeActionListener(listeners[i]);
            }
            italic.setSelected(font.isItalic());
            for (i = 0; i < listeners.length; i++) {
                italic.addActionListener(listeners[i]);
            }
        }// end not italic
    }

    /**
     * Only this editor is detached as a listener, and only from the left, center and right
     * buttons, while their selection is set.
     */
    private void updateAlign(Object ti) {
        boolean align = ti instanceof AlignInterface;
        alignL.removeActionListener(this);
        alignC.removeActionListener(this);
        alignR.removeActionListener(this);
        if ( align ) {
            int val = ((AlignInterface)ti).getAlignment();
            // 0 = center, 2 = left, 4 = right
            switch (val) {
                case 0:
                    alignC.setSelected(true);
                    break;
                case 2:
                    alignL.setSelected(true);
                    break;
                case 4:
                    alignR.setSelected(true);
                    break;
                // An unknown alignment code selects no button and leaves all three disabled below.
                default:
                    align = false;
            }
        } else {
            alignN.setSelected(true);
        }
        alignL.addActionListener(this);
        alignC.addActionListener(this);
        alignR.addActionListener(this);

        // Titles and footnotes can allow only some alignments, so each button is enabled on its
        // own.
        if ( align && currentElement instanceof SGEETitleFootnote ) {
            SGEETitleFootnote tf = (SGEETitleFootnote)currentElement;
            alignL.setEnabled(tf.canAlignment(2));
            alignC.setEnabled(tf.canAlignment(0));
            alignR.setEnabled(tf.canAlignment(4));
        } else {
            alignL.setEnabled(align);
            alignC.setEnabled(align);
            alignR.setEnabled(align);
        }
    }

    /**
     * Enables alignment only when asked and the current element implements AlignInterface.
     */
    void updateAlign(boolean enable) {
        boolean align = enable && (currentElement instanceof AlignInterface);
        alignL.setEnabled(align);
        alignC.setEnabled(align);
        alignR.setEnabled(align);
    }

    /**
     * Opening a menu drops the kinds of selection picked by the three flags, so menu commands do
     * not act on a stale selection.
     */
    private class UnselectElements implements MenuListener {
        boolean anno = false;
        boolean textEditing = false;
        boolean sgee = false;

        UnselectElements(boolean anno, boolean textEditing, boolean sgee) {
            this.anno = anno;
            this.textEditing = textEditing;
            this.sgee = sgee;
        }

        public void menuSelected(MenuEvent e) {
            if ( anno ) {
                graph.clearSelection();
            }
            if ( textEditing && textEditor != null) {
                endTextEditing();
            }
            if ( sgee && currentElement != null) {
                currentElement = null;
                drawBorder = false;
            }
        }
        public void menuDeselected(MenuEvent e) {}
        public void menuCanceled(MenuEvent e) {}
    }

    private class HorzBar extends JToolBar {
        public HorzBar() {
            super(SwingConstants.HORIZONTAL);
        }

        /**
         * Ignored, so the bar stays horizontal even when docked on a vertical edge.
         */
        public void setOrientation(int orientation) {}

        public void paint(Graphics g) {

            super.paint(g);
        }
    }

    class EditingListener implements MenuListener {
        public void menuSelected(MenuEvent e) {
            boolean ge = graph != null;
            Object src = e.getSource();
            if (src instanceof JMenu) {
                JMenu menu = (JMenu)src;

                int saveIndex = getItemIndex(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "save.txt")));
                if ( saveIndex != -1 ) {
                    // Save is enabled only with a graph, unsaved changes and a writable current
                    // directory.
                    menu.getItem(saveIndex).setEnabled(ge && graphDirty && canWrite(currentDirectory));
                    int lastIndex = getItemIndex(menu, com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(RB.getStringResource("SGEditor.", "exit.txt")));
                    // Items between Save and Exit follow whether a graph exists. If Exit is not
                    // found, its index is -1 and nothing is changed.
                    for (int i = saveIndex + 1; i < lastIndex; i++) {
                        if ( menu.getItem(i) != null ) {
                            menu.getItem(i).setEnabled(ge);
                        }
                    }
                } else {
                    // Menus without Save are checked for Style and Graph Properties, which also
                    // need a graph.
                    String label = RB.getStringResource("SGEditor.", "style.txt");
                    label = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label);
                    JMenuItem mi = getItem(menu, label);
                    if ( mi != null ) {
                        mi.setEnabled(ge);
                    }

                    label = RB.getStringResource("SGEditor.", "graphprop.txt");
                    label = com.ralnoro.swing.visuals.util.Util.getLabelWithoutMnemonic(label);
                    mi = getItem(menu, label);
                    if ( mi != null ) {
                        mi.setEnabled(ge);
                    }
                }
            }
            if ( !ge ) {
                return;
            }
            // Opening a menu finishes any text edit in progress, so the menu acts on the committed
            // text.
            if ( editingText != null ) {
                endTextEditing();
                drawBorder = false;
                return;
            }
        }

        public void menuDeselected(MenuEvent e) {}

        public void menuCanceled(MenuEvent e) {}
    }

    /**
      * This panel adjusts to be vertical or horizontal
      */
    class ToolbarPanel extends JPanel {
        int orientation;
        public ToolbarPanel(int direction) {
            orientation = direction;
            setLayout(new SGFlowLayout(getEditor(), orientation));
        }
    }

    /**
     * Non-editable combo editor that paints the selected color as a swatch instead of text. Its
     * listener methods do nothing because it never produces typed input.
     */
    public class MyComboBoxEditor extends JLabel implements ComboBoxEditor {
        Color color;
        public MyComboBoxEditor() {
            super(emptyString);
        }

        public void selectAll() {}

        public Component getEditorComponent() {
            return this;
        }

        public void addActionListener(ActionListener l) {
        }

        public void removeActionListener(ActionListener l) {
        }

        public Object getItem() {
            return this;
        }

        public void setItem(Object anObject) {
            // getItem returns this editor, so the combo may pass it back in; that and null keep
            // the current color. Any value that is not a Color shows as white.
            if ( anObject == null || anObject instanceof ComboBoxEditor ) {
                return;
            }
            if ( anObject instanceof Color ) {
                color = (Color)anObject;
            } else {
                color = Color.WHITE;
            }
        }

        public void paint(Graphics g) {
            super.paint(g);
            Insets i = getInsets();
            Rectangle r = getBounds();

            g.setColor(color);
            // Swatch is inset 2 DLU from the top-left and shrunk by 5 DLU in each dimension.
            // Example: if DLU is 2, a 100x30 label with no insets gets a 90x20 swatch at (4, 4).
            g.fillRect(i.left + 2*UIUtil.DLU, i.top + 2*UIUtil.DLU, 
                r.width - i.left - i.right - 5*UIUtil.DLU,
                r.height - i.top - i.bottom - 5*UIUtil.DLU);

            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(i.left + 2*UIUtil.DLU, i.top + 2*UIUtil.DLU, 
                r.width - i.left - i.right - 5*UIUtil.DLU,
                r.height - i.top - i.bottom - 5*UIUtil.DLU);
        }
    }

    /**
     * Any string without "left" or "right" means center (0). Left is 2 and right is 4, the same
     * codes updateAlign reads.
     */
    void setElementAlign(String align) {
        int aa = 0;
        if ( align.indexOf("left") != -1 ) {
            aa = 2;
        } else if ( align.indexOf("right") != -1 ) {
            aa = 4;
        }
        if ( currentElement instanceof SGDraw ) {
            ((SGDraw)currentElement).setAlignment(aa);
            return;
        }
        if ( !(currentElement instanceof SGEETitleFootnote)) {
            return;
        }
        SGEETitleFootnote tf = (SGEETitleFootnote)currentElement;
        int savedAA = tf.getAlignment();
        // Text from the open editor is written back first, so typed edits are kept even when the
        // alignment does not change.
        if ( textEditor != null ) {
            tf.setRichText(((SGTextPane)textEditor).getRichText());
        }
        if ( savedAA == aa ) {
            return;
        }

        tf.setAlignment(aa);
        if ( textEditor != null ) {
            if ( textEditor instanceof SGTextPane ) {
                ((SGTextPaneInline)textEditor).setAlignment(aa);
            }
            // The editor may sit directly in the layered pane or inside a wrapper, so whichever
            // one is in the pane is removed. It is then shown again with the new alignment.
            Container pp = textEditor.getParent();
            if ( pp == layeredPane ) {
                layeredPane.remove(textEditor);
            } else {
                layeredPane.remove(pp);
            }
        }
        updateAlign(tf);
    }
}
