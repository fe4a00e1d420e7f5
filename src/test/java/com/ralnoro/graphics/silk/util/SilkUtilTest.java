package com.ralnoro.graphics.silk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class SilkUtilTest {

    /** An item inside a submenu is found, and selected, by its action command from the outer menu. */
    @Test
    public void menuItemInASubmenuIsFound() {
        JMenu outer = new JMenu("View");
        JMenu sub = new JMenu("Zoom");
        JMenuItem in = new JMenuItem("In");
        in.setActionCommand("ZOOM_IN");
        sub.add(in);
        outer.add(sub);
        assertSame(in, MenuUtilities.getMenuItem(outer, "ZOOM_IN"));
        assertTrue(MenuUtilities.setMenuItemSelected(outer, "ZOOM_IN", true));
        assertTrue(in.isSelected());
    }

    /**
     * Breaks stored out of value order (10, 0, 5); setting the colour of break 5 by value changes
     * that break only, and break 0 keeps its colour.
     */
    @Test
    public void breakSetByValueReplacesThatBreak() {
        ColorRamp ramp = new ColorRamp(new Color[] { Color.red, Color.green, Color.blue }, new double[] { 10, 0, 5 }, 0);
        assertTrue(ramp.setBreakPoint(-3, new Double(5), Color.black));
        assertArrayEquals(new Object[] { 10.0, 0.0, 5.0 }, ramp.getBreaks());
        assertArrayEquals(new Color[] { Color.red, Color.green, Color.black }, ramp.getColors());
    }

    /** A string exception on the default numeric ramp is refused, and numbers still get their colours. */
    @Test
    public void stringExceptionOnNumericRampIsRefused() {
        ColorRamp ramp = new ColorRamp();
        assertFalse(ramp.setExceptionBreakPoint(-3, "NA", Color.gray));
        assertEquals(Color.magenta, ramp.queryDouble(0.0, false, null));
    }
}
