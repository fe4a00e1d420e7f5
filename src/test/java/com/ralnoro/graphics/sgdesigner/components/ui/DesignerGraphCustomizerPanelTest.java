/*
 * Checks that the graph width spinner of the customizer panel keeps its step of 10 after
 * setGraphSize sets a size from outside. The designer's private desktop field is filled by
 * reflection with a plain JDesktopPane, so that a LayoutFrame can be built for the panel.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.applets.GraphAppletTest;
import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;

import javax.swing.JDesktopPane;
import javax.swing.JSpinner;

import org.junit.Test;

public class DesignerGraphCustomizerPanelTest {

    /** After a size is set from outside, the width spinner still steps by 10. */
    @Test
    public void widthStepsAfterSetGraphSize() throws Exception {
        SGDesigner designer = new SGDesigner();
        java.lang.reflect.Field desktop = SGDesigner.class.getDeclaredField("desktop");
        desktop.setAccessible(true);
        desktop.set(designer, new JDesktopPane());
        SGDesigner.currentPreferredStyle = designer.styleCollection.getStyle("Listing");
        DesignerGraphCustomizerPanel panel = new DesignerGraphCustomizerPanel(new LayoutFrame("g", designer));
        panel.setGraphSize(640, 480);
        // find returns a JSpinner from the panel, which the test takes to be the width spinner;
        // from 640, a step of 10 gives 650 as the next value.
        assertEquals(650, ((Number) ((JSpinner) GraphAppletTest.find(panel, JSpinner.class)).getNextValue()).intValue());
    }
}
