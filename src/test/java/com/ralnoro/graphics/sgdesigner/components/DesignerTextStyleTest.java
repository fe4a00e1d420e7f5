/*
 * Checks how a designer text style rebuilds its font when its style reference changes. Bold and
 * italic that were never set follow the new reference, and an italic set by hand is carried over
 * the switch.
 */
package com.ralnoro.graphics.sgdesigner.components;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.util.gtk.TextStyle;

import java.awt.Font;

import org.junit.Test;

public class DesignerTextStyleTest {

    /**
     * On a change of style reference, italic and bold that are not set take the new reference's
     * default, and an italic that is set is kept.
     */
    @Test
    public void styleNotSetFollowsTheNewReferenceAndItalicSetIsKept() {
        StatGraphContext graph = new StatGraphContext();
        TextStyle ts = new TextStyle();
        ts.setFont(new Font("SansSerif", Font.PLAIN, 12));
        // The style starts on GraphValueText with a plain 12-point font, so any bold seen later
        // must come from the reference switch.
        DesignerTextStyle dts = new DesignerTextStyle(() -> {}, graph, ts,
                graph.gdd.getDOM().createElement("EntryTitle"), "textAttrs", "GraphValueText");
        dts.setTextStyleElement("GraphTitleText");
        assertEquals(Font.BOLD, dts.getFont().getStyle());
        dts.setItalic(true);
        // Switching back gives italic alone. Bold was never set, so it falls back to
        // GraphValueText's default instead of staying on from GraphTitleText.
        dts.setTextStyleElement("GraphValueText");
        assertEquals(Font.ITALIC, dts.getFont().getStyle());
    }
}
