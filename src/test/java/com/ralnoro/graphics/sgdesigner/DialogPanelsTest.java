/*
 * Tests three designer dialogs by building their Swing components directly. The legend dialog gets
 * a list holding one scatter plot. The options panel is built over a designer whose preferences
 * and static graph size are set by hand, and its private spinners are reached by reflection. The
 * style dialog is shown on the event thread and closed with a WINDOW_CLOSING event, while a
 * designer subclass records the argument passed to discardUpdates.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.graphics.sgdesigner.components.DiscreteLegendComponent;
import com.ralnoro.graphics.sgdesigner.components.ScatterComponent;
import com.ralnoro.graphics.sgdesigner.components.StatGraphContext;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JSpinner;

import org.junit.Test;

/** The legend contents panel, the graph size in the options and closing the style dialog. */
public class DialogPanelsTest {

    /** A legend with no overlays yet lists every plot, unchecked. */
    @Test
    public void legendWithoutOverlaysListsThePlotsUnchecked() {
        StatGraphContext graph = new StatGraphContext();
        // The graph size is set before the plot and legend components are built from this graph
        // context.
        graph.size = new Dimension(640, 480);
        ArrayList plots = new ArrayList();
        plots.add(new ScatterComponent(graph));
        GlobalLegendDialog gld = new GlobalLegendDialog(null, plots, new DiscreteLegendComponent(graph));
        // Each plot in the list gives one table row, so a single scatter plot gives one row.
        assertEquals(1, gld.plotTable.getRowCount());
        // No overlays selected is reported as null, not as an empty list.
        assertNull(gld.getSelectedOverlays());
    }

    /**
     * The spinners are private fields, so they are read by reflection; getDeclaredField throws
     * NoSuchFieldException if a field name changes.
     */
    private static JSpinner spinner(OptionsPanel p, String name) throws Exception {
        java.lang.reflect.Field f = OptionsPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return (JSpinner) f.get(p);
    }

    /**
     * Gives the designer a preferences object holding these keys and sets the static graph width
     * and height before the panel is built. Those statics stay set for any later code in the same
     * JVM.
     */
    private static OptionsPanel optionsPanel(int w, int h) {
        SGDesigner d = new SGDesigner();
        d.preferences = new Properties();
        d.preferences.setProperty("defaultStyle", "Listing");
        d.preferences.setProperty("maxMRUFiles", "4");
        d.preferences.setProperty("maxGroupLevels", "10");
        d.preferences.setProperty("maxClassLevels", "10");
        d.preferences.setProperty("maxDataSize", "5000");
        d.prefFile = new File("prefs.xml");
        SGDesigner.graphWidth = w;
        SGDesigner.graphHeight = h;
        return new OptionsPanel(d);
    }

    /** With the ratio kept, the derived side is checked against its own limits (1600 x 1200). */
    @Test
    public void keptRatioChecksTheDerivedSideAgainstItsOwnLimits() throws Exception {
        // A size of 800 x 400 is a 2:1 ratio, so a height of 700 gives a width of 1400, which fits
        // within the 1600 width limit.
        OptionsPanel p = optionsPanel(800, 400);
        spinner(p, "graphHeightField").setValue(700);
        assertEquals(1400, spinner(p, "graphWidthField").getValue());
        // A size of 400 x 600 is a 2:3 ratio, so a width of 1000 would need a height of 1500,
        // which is above the 1200 height limit; the change is refused and both spinners stay at
        // 400 and 600.
        p = optionsPanel(400, 600);
        spinner(p, "graphWidthField").setValue(1000);
        assertEquals(400, spinner(p, "graphWidthField").getValue());
        assertEquals(600, spinner(p, "graphHeightField").getValue());
    }

    /** Closing the style dialog from its title bar discards the previewed style, as Cancel does. */
    @Test(timeout = 60000)
    public void closingTheStyleDialogDiscardsThePreview() throws Exception {
        // The anonymous designer returns a fixed document, does nothing in markCurrentState and
        // stores the commit flag passed to discardUpdates. The array starts at null, so a missing
        // call shows up as null rather than false.
        final GraphDefinitionDocument gdd = new GraphDefinitionDocument();
        final Boolean[] discarded = { null };
        final SGDesigner d = new SGDesigner() {
            public GraphDefinitionDocument getCurrentGDD() { return gdd; }
            public void markCurrentState() { }
            public void discardUpdates(boolean commit) { discarded[0] = commit; }
        };
        // The static preferred style is set before the dialog is built.
        SGDesigner.currentPreferredStyle = d.styleCollection.getStyle("Listing");
        // The dialog is built on the event thread with invokeLater, so the test thread does not
        // wait for it and instead polls the open windows until a showing StyleDialog appears; the
        // test timeout bounds this loop.
        EventQueue.invokeLater(() -> new StyleDialog(d, d.styleCollection));
        Window w = null;
        while (w == null) {
            for (Window x : Window.getWindows())
                if (x instanceof StyleDialog && x.isShowing()) w = x;
            Thread.yield();
        }
        final Window dialog = w;
        // The close event is dispatched on the event thread, as a click on the title bar would be.
        EventQueue.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        // This empty task runs only after the events queued ahead of it, so any work queued by the
        // close handler finishes before the check below.
        EventQueue.invokeAndWait(() -> { });
        assertEquals(Boolean.TRUE, discarded[0]);
    }
}
