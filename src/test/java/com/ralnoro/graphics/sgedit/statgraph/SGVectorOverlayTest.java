/*
 * Checks that SGVectorOverlay reports each arrow shape code from 0 to 3 by the name the editor
 * hands back to setArrowShape.
 */
package com.ralnoro.graphics.sgedit.statgraph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SGVectorOverlayTest {

    /**
     * The editor reads the arrow shape and hands it back to setArrowShape, so every shape code
     * must be reported by the name setArrowShape maps back to that code.
     */
    @Test
    public void arrowShapeIsReportedByTheNameSetArrowShapeTakes() {
        SGVectorOverlay overlay = new SGVectorOverlay(0);
        String[] names = { "Open", "Closed", "Filled", "Barbed" };
        // names is indexed by code, so for example code 2 must read back as Filled.
        for (byte code = 0; code < 4; code++) {
            overlay.setVectorArrowShape(code);
            assertEquals(names[code], overlay.getArrowShape());
        }
    }
}

