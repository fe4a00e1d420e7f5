/*
 * Holds no controls of its own; the constructor only passes the owner frame, title and modality to
 * the AWT dialog.
 */
package com.ralnoro.graphics.util.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The dialog for the options of an axis's tick values. The axis tab keeps a slot for it; its
 * Value Font button opens the font dialog directly.
 */
public class ValueOptionsDialog extends Dialog {
    public ValueOptionsDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
    }
}
