/*
 * Opens a FontDialog on the event thread, types a size into its size field and presses OK. The
 * test checks that getCurrentFont then reports the typed size.
 */
package com.ralnoro.graphics.util.componentsui;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;

import org.junit.Test;

public class FontDialogTest {

    /** A size typed into the size field is taken when OK is pressed, without picking anything else in the lists. */
    @Test
    public void typedFontSizeIsTakenOnOk() throws Exception {
        // Carries the size out of the lambda so the assertion runs on the test thread.
        int[] size = new int[1];
        EventQueue.invokeAndWait(() -> {
            FontDialog dialog = new FontDialog((Frame) null);
            try {
                // The starting size is 12, so a result of 13 can only come from the typed text.
                dialog.setCurrentFont(new Font("Dialog", Font.PLAIN, 12));
                dialog.initControls();
                dialog.sizeList.currentTxt.setText("13");
                dialog.okBtn.doClick();
                size[0] = dialog.getCurrentFont().getSize();
            } finally {
                // Disposing in finally releases the dialog even when a step inside throws.
                dialog.dispose();
            }
        });
        assertEquals(13, size[0]);
    }
}
