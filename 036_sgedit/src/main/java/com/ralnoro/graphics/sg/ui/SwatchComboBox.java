/*
 * Builds a combo box model with an optional automatic entry first, then the given items, then an
 * optional more entry last, and paints every entry with a SwatchRenderer. Selection goes through
 * the overridden setSelectedItem, which adds unknown values just before the more entry. It also
 * goes through fireActionEvent, which records the last real choice in lastSelected so that
 * choosing more can put it back. The restoring flag joins the two: while the old selection is put
 * back, fireActionEvent returns at once and no ordinary event goes out.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of swatches (colors, or marker codes) laid out cols by rows. It may start with an
 * "automatic" entry (the value that applies when none is set, labelled by where it comes from)
 * and end with a "more" entry: choosing that one leaves the selection as it was and sends the
 * action listeners an event of id 2, so they can offer a fuller chooser. A click on the editor
 * (the box is a MouseListener for that) opens the list.
 */
public class SwatchComboBox extends JComboBox implements MouseListener {

    /** Id of the action event sent when the "more" entry is chosen. */
    public static final int MORE = 2;

    /** The automatic entry: its label and the value it stands for. */
    public static class Automatic {
        public final String label;
        public final Object value;

        Automatic(String label, Object value) {
            this.label = label;
            this.value = value;
        }

        public String toString() {
            return label == null ? "" : label;
        }
    }

    /** The "more" entry. */
    static class More {
        final String label;

        More(String label) {
            this.label = label;
        }

        public String toString() {
            return label;
        }
    }

    protected int cols, rows;
    protected ColorGrabber colorGrabber;
    private Automatic automatic;
    private More more;
    private Object lastSelected;
    /** True while the selection is put back after "more", which must not be reported. */
    private boolean restoring;

    public SwatchComboBox(Object[] items, int cols, int rows, ColorGrabber grabber,
                          String autoLabel, Object autoValue) {
        this(items, cols, rows, grabber, autoLabel, autoValue, null);
    }

    public SwatchComboBox(Object[] items, int cols, int rows, ColorGrabber grabber,
                          String autoLabel, Object autoValue, String moreLabel) {
        // The model must stay a DefaultComboBoxModel, because the constructor, setAutomatic and
        // setSelectedItem cast getModel() to it to add, insert and remove entries.
        super(new DefaultComboBoxModel());
        this.cols = cols;
        this.rows = rows;
        this.colorGrabber = grabber;
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        if (autoLabel != null) {
            automatic = new Automatic(autoLabel, autoValue);
            model.addElement(automatic);
        }
        for (int i = 0; items != null && i < items.length; i++)
            model.addElement(items[i]);
        if (moreLabel != null) {
            more = new More(moreLabel);
            model.addElement(more);
        }
        // The popup shows at least eight rows plus one for each extra entry; for example, rows 5
        // with both the automatic and the more entry gives 8 + 1 + 1 = 10.
        setMaximumRowCount(Math.max(rows, 8) + (automatic != null ? 1 : 0) + (more != null ? 1 : 0));
        setRenderer(new SwatchRenderer());
        // DefaultComboBoxModel selects the first element added, so lastSelected starts as that
        // entry, and choosing more before any other choice puts it back.
        lastSelected = getSelectedItem();
    }

    /**
     * Replaces the automatic entry (adds one when there was none).
     */
    public void setAutomatic(String label, Object value) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        // This is checked before removal, because removing the selected element makes the model
        // select a neighbour; the new entry is then reselected.
        boolean wasSelected = automatic != null && getSelectedItem() == automatic;
        if (automatic != null)
            model.removeElement(automatic);
        automatic = new Automatic(label, value);
        // The automatic entry always goes back to index 0, ahead of the items.
        model.insertElementAt(automatic, 0);
        if (wasSelected)
            setSelectedItem(automatic);
    }

    public Automatic getAutomatic() {
        return automatic;
    }

    /** True when the automatic entry is selected. */
    public boolean isAutomaticSelected() {
        return automatic != null && super.getSelectedItem() == automatic;
    }

    /**
     * Selects value; a value equal to no item is added before the "more" entry, so colors picked
     * elsewhere can be shown.
     */
    public void setSelectedItem(Object value) {
        // Automatic and More entries and null are never added; any other value is looked up by
        // equals.
        if (value != null && !(value instanceof Automatic) && !(value instanceof More)) {
            DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
            // Example: with [auto, black, white, more], selecting red gives [auto, black, white,
            // red, more]; with no more entry the value goes at the end.
            if (model.getIndexOf(value) < 0)
                model.insertElementAt(value, more == null ? model.getSize() : model.getIndexOf(more));
        }
        super.setSelectedItem(value);
    }

    protected void fireActionEvent() {
        // Returning here also keeps lastSelected unchanged while the restore runs.
        if (restoring)
            return;
        Object sel = super.getSelectedItem();
        if (sel instanceof More) {
            // The flag is cleared in finally, so an exception during the restore cannot leave
            // every later event swallowed.
            restoring = true;
            try {
                super.setSelectedItem(lastSelected);
            } finally {
                restoring = false;
            }
            // Listeners are called directly with a plain ActionEvent of id MORE rather than
            // through super.fireActionEvent, so they can tell it from an ordinary selection event,
            // whose id is ActionEvent.ACTION_PERFORMED.
            ActionEvent e = new ActionEvent(this, MORE, getActionCommand());
            ActionListener[] l = getActionListeners();
            for (int i = 0; i < l.length; i++)
                l[i].actionPerformed(e);
            return;
        }
        // Only real choices get this far, so lastSelected always holds the last entry that was not
        // more.
        lastSelected = sel;
        super.fireActionEvent();
    }

    public void mouseClicked(MouseEvent e) {
        // Each click on an enabled box flips the popup between shown and hidden; clicks on a
        // disabled box do nothing.
        if (isEnabled())
            setPopupVisible(!isPopupVisible());
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
