package com.ralnoro.graphics.silk;

import static org.junit.Assert.assertNull;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * Job: a scatter component in brush mode handles presses before it has any data.
 */
public class ScatterComponentBrushTest {

    /** A brush press outside the chart area of a component without data starts no brush. */
    @Test
    public void brushPressOutsideChartWithoutData() {
        ScatterComponent comp = new ScatterComponent();
        comp.setSize(200, 200);
        comp.mousePressed(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, 0L,
            InputEvent.BUTTON1_MASK, 50, 50, 1, false, MouseEvent.BUTTON1));
        comp.mouseReleased(new MouseEvent(comp, MouseEvent.MOUSE_RELEASED, 0L,
            InputEvent.BUTTON1_MASK, 50, 50, 1, false, MouseEvent.BUTTON1));
        assertNull(comp.brushRect);
    }
}
