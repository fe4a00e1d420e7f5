/*
 * Opens a ColorEditDialog, sets a colour, changes it through hue, saturation and brightness, and
 * then presses OK and later Cancel by calling actionPerformed directly. After each step it checks
 * the colour and the cancel flag.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * The color dialog edits a color in HSB and gives the original back on Cancel.
 */
public class ColorEditDialogTest {

    @Test
    public void editsAColorAndCancelRestoresIt() {
        Frame frame = new Frame();
        ColorEditDialog d = new ColorEditDialog(null, frame, "Color", false);
        try {
            // setVisible returns here, so the dialog does not block the test thread.
            d.setVisible(true);
            Color start = new Color(10, 200, 30);
            d.setColor(start);
            assertEquals(start, d.getColor());

            // Hue 0 at full saturation and brightness is pure red, (255, 0, 0).
            d.setHueSatBrightness(0f, 1f, 1f);
            assertEquals(Color.red, d.getColor());
            d.actionPerformed(new ActionEvent(d.buttonOK, ActionEvent.ACTION_PERFORMED, "OK"));
            assertFalse(d.getCancelFlag());
            assertEquals(Color.red, d.getColor());

            // Setting blue before the edit makes it the colour that Cancel returns to.
            d.setColor(Color.blue);
            // Hue one third at full saturation and brightness gives (0, 255, 0), which is
            // Color.green.
            d.setHueSatBrightness(1f / 3f, 1f, 1f);
            assertEquals(Color.green, d.getColor());
            d.actionPerformed(new ActionEvent(d.buttonCancel, ActionEvent.ACTION_PERFORMED, "Cancel"));
            assertTrue(d.getCancelFlag());
            assertEquals(Color.blue, d.getColor());
            assertFalse(d.isVisible());
        } finally {
            d.dispose();
            frame.dispose();
        }
    }
}
