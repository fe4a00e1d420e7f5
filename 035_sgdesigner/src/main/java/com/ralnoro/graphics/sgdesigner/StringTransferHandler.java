/*
 * Adapts Swing's drag-and-drop and clipboard transfer to plain strings. Swing calls
 * createTransferable to wrap the text a subclass exports. It calls importData to pass dropped text
 * to importString once canImport has found a string flavor. Afterwards it calls exportDone, so the
 * subclass can tidy the source knowing whether the action was a move.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * A transfer handler that moves text: subclasses say what text a drag exports, what a drop of
 * text does, and what to clean up when the drag ends.
 */
public abstract class StringTransferHandler extends TransferHandler {

    protected abstract String exportString(JComponent c);

    protected abstract void importString(JComponent c, String str);

    protected abstract void cleanup(JComponent c, boolean remove);

    protected Transferable createTransferable(JComponent c) {
        String s = exportString(c);
        // A null export means there is nothing to transfer, and Swing starts no export when no
        // Transferable is returned.
        return s == null ? null : new StringSelection(s);
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    public boolean importData(JComponent c, Transferable t) {
        if (canImport(c, t.getTransferDataFlavors())) {
            try {
                // If the data can't be read as a string, the exception is caught and the method
                // falls through to return false, so nothing is imported.
                importString(c, (String) t.getTransferData(DataFlavor.stringFlavor));
                return true;
            } catch (UnsupportedFlavorException e) {
            } catch (IOException e) {
            }
        }
        return false;
    }

    protected void exportDone(JComponent c, Transferable data, int action) {
        // Only a MOVE passes true; COPY and NONE pass false and leave the source as it was.
        cleanup(c, action == MOVE);
    }

    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        for (int i = 0; i < flavors.length; i++)
            if (DataFlavor.stringFlavor.equals(flavors[i]))
                return true;
        return false;
    }
}
