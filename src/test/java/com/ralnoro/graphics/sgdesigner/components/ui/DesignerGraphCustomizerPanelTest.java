package com.ralnoro.graphics.sgdesigner.components.ui;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.sgdesigner.LayoutFrame;
import com.ralnoro.graphics.sgdesigner.SGDesigner;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JSpinner;

import org.junit.Test;

public class DesignerGraphCustomizerPanelTest {

    private static JSpinner firstSpinner(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JSpinner) return (JSpinner) k;
            if (k instanceof Container) {
                JSpinner s = firstSpinner((Container) k);
                if (s != null) return s;
            }
        }
        return null;
    }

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
        assertEquals(650, ((Number) firstSpinner(panel).getNextValue()).intValue());
    }
}
