package com.ralnoro.graphics.components.treetable;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header to use with a TreeTable component. TreeTableHeader is simply a
 * <strong>JTableHeader</strong> with the addition of settable
 * values for its height and width.
 */
public class TreeTableHeader extends JTableHeader {

    // Allow for overriding the height of a table header
    int preferredHeight;
    int preferredWidth;
    /**
     * Each flag decides whether its stored int overrides the size JTableHeader computes. While a
     * flag is false, its int is ignored.
     */
    boolean preferredHeightIsValid = false;
    boolean preferredWidthIsValid = false;

    public TreeTableHeader() {
        super();
    }

    public TreeTableHeader(TableColumnModel cm) {
        super(cm);
    }

    public void setPreferredHeight(int h) {
        preferredHeight = h;
        preferredHeightIsValid = true;
    }

    public void unsetPreferredHeight() {
        // Only the flag is cleared. The old height stays stored but unused until
        // setPreferredHeight is called again.
        preferredHeightIsValid = false;
    }

    public boolean isPreferredHeightSet() {
        return preferredHeightIsValid;
    }

    public int getPreferredHeight() {
        if (preferredHeightIsValid) {
            return preferredHeight;
        } else {
            return (int) super.getPreferredSize().getHeight();
        }
    }

    public void setPreferredWidth(int w) {
        preferredWidth = w;
        preferredWidthIsValid = true;
    }

    public void unsetPreferredWidth() {
        preferredWidthIsValid = false;
    }

    public boolean isPreferredWidthSet() {
        return preferredWidthIsValid;
    }

    public int getPreferredWidth() {
        if (preferredWidthIsValid) {
            return preferredWidth;
        } else {
            return (int) super.getPreferredSize().getWidth();
        }
    }

    /** Specifies the header's preferred size. By default this is the preferred size computed
     * by JTableHeader. If <b>preferredHeight</b> and/or <b>preferredWidth</b> is set, the
     * respective value(s) replace the default ones.
     */
    public Dimension getPreferredSize() {
        // Work on local copies of the settings

        int w = preferredWidth;
        int h = preferredHeight;
        boolean wv = preferredWidthIsValid;
        boolean hv = preferredHeightIsValid;

        // With both overrides set, the superclass size is never computed.
        if (wv && hv) {
            return new Dimension(w, h);
        }

        Dimension dim = super.getPreferredSize();

        if (!wv && !hv) {
            return dim;
        }

        // Mixed case: with width set to 300, height unset and a computed size of 120x20, the
        // result is 300x20.
        return new Dimension(wv ? w : dim.width, hv ? h : dim.height);
    }

    // Opaqueness is set based upon the alpha of the background.
    public void setBackground(Color c) {
        super.setBackground(c);
        // Only alpha 255 makes the header opaque, so any translucent colour lets what lies behind
        // it show through. c must be non-null.
        setOpaque((c.getAlpha() == 255) ? true : false);
    }
}
