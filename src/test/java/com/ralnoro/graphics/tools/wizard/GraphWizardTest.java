/*
 * Builds a GraphWizard from an in-memory configuration and drives it as a user would. The modal
 * dialog is opened on a helper thread, and button presses are simulated by calling actionPerformed
 * on the event thread. The test then checks titles, button states, the graph made for the chosen
 * entry, the page's finish call and the finish event. A second test checks that a wizard without a
 * configuration never opens.
 */
package com.ralnoro.graphics.tools.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A wizard built from its configuration XML lists the chart types whose classes load, starts on
 * the chart type page with the default category chosen, and walks to the pages of the chosen
 * entry.
 */
public class GraphWizardTest {

    /** A page named in the configuration by its class. */
    public static class DetailsPage extends WizardPage {
        /**
         * Counts finish calls across all instances; it is never reset, so the test expects exactly
         * one call in a run.
         */
        static int finished;

        public String getTitle() {
            return "Details";
        }

        public boolean finish() {
            finished++;
            return super.finish();
        }
    }

    /**
     * Bar holds one entry whose class loads and one whose class cannot load, Pie holds one
     * loadable entry, and Empty holds none; both chart types use the DETAILS page.
     */
    private static final String CONFIG =
        "<GraphWizard>"
        + "<ChartList defaultCategory=\"Pie\">"
        + " <Category name=\"Bar\">"
        + "  <ChartType name=\"VBar\" entry=\"com.ralnoro.graphics.tools.wizard.DefaultWizardEntry\""
        + "   classname=\"javax.swing.JLabel\"><Pages list=\"DETAILS\"/></ChartType>"
        + "  <ChartType name=\"Missing\" entry=\"com.ralnoro.graphics.tools.wizard.DefaultWizardEntry\""
        + "   classname=\"no.such.Chart\"><Pages list=\"DETAILS\"/></ChartType>"
        + " </Category>"
        + " <Category name=\"Pie\">"
        + "  <ChartType name=\"Pie\" entry=\"com.ralnoro.graphics.tools.wizard.DefaultWizardEntry\""
        + "   classname=\"javax.swing.JLabel\"><Pages list=\"DETAILS\"/></ChartType>"
        + " </Category>"
        + " <Category name=\"Empty\"/>"
        + "</ChartList>"
        + "<PageList startPage=\"CHART_TYPE_PAGE\">"
        + " <Page name=\"CHART_TYPE_PAGE\" class=\"com.ralnoro.graphics.tools.wizard.ChartTypePage\"/>"
        + " <Page name=\"DETAILS\" class=\"com.ralnoro.graphics.tools.wizard.GraphWizardTest$DetailsPage\"/>"
        + "</PageList>"
        + "</GraphWizard>";

    @Test
    public void walksFromTheChartTypeToTheEntryPagesAndFinishes() throws Exception {
        JFrame frame = new JFrame();
        final GraphWizard wizard = new GraphWizard(frame, "data", new ByteArrayInputStream(CONFIG.getBytes("UTF-8")));
        // Vector is synchronized; the listener records each action command in the order it
        // arrives.
        final Vector events = new Vector();
        wizard.addActionListener(e -> events.addElement(e.getActionCommand()));
        try {
            // Categories without loadable entries are left out.
            ChartCategory[] cats = wizard.getChartList();
            assertEquals(2, cats.length);
            // The lookup ignores case; the Missing entry is dropped because no.such.Chart does not
            // load.
            assertEquals(1, wizard.getCategoryByName("bar").getEntries().length);
            // Empty has no entries, so it is left out and cannot be found.
            assertNull(wizard.getCategoryByName("Empty"));

            // The wizard is modal, so it is shown from a thread of its own, which it blocks while
            // open. The bounds are only a safety net.
            CountDownLatch opened = new CountDownLatch(1);
            wizard.addWindowListener(new WindowAdapter() {
                public void windowOpened(WindowEvent e) {
                    opened.countDown();
                }
            });
            // setVisible blocks its own thread until the modal wizard closes, which leaves the
            // test thread free.
            Thread shower = new Thread(() -> wizard.setVisible(true));
            shower.start();
            // Waiting for windowOpened keeps the checks below from running before the wizard is
            // open.
            assertTrue("the wizard opens", opened.await(60, TimeUnit.SECONDS));

            // The default category's first entry is chosen.
            assertEquals("Pie", wizard.getCurrentEntry().getName());
            assertEquals("Select a Chart Type", wizard.getTitle());
            // On the first page, only moving forward is possible.
            assertTrue(wizard.m_next.isEnabled());
            assertFalse(wizard.m_prev.isEnabled());

            // The Next press is run on the event thread, and invokeAndWait returns only after it
            // has finished, so the title is already updated when it is checked.
            SwingUtilities.invokeAndWait(() -> wizard.actionPerformed(new ActionEvent(wizard.m_next, 0, "next")));
            assertEquals("Details", wizard.getTitle());
            // The graph is an instance of the chosen entry's classname, which is JLabel here.
            assertTrue(wizard.getGraph() instanceof JLabel);

            SwingUtilities.invokeAndWait(() -> wizard.actionPerformed(new ActionEvent(wizard.m_finish, 0, "finish")));
            // Finish closes the wizard, so setVisible returns and the helper thread ends; join
            // waits up to 60 seconds for it.
            shower.join(60000);
            assertFalse(shower.isAlive());
            assertEquals(1, DetailsPage.finished);
            assertEquals(GraphWizard.WIZARD_FINISH, events.elementAt(0));
            assertFalse(wizard.isShowing());
        } finally {
            wizard.dispose();
            frame.dispose();
        }
    }

    @Test
    public void withoutConfigurationNothingIsShown() {
        // No frame, no data and no configuration stream are given.
        GraphWizard wizard = new GraphWizard(null, null, null);
        try {
            assertNull(wizard.getChartList());
            // This is called on the test thread, so it must return without opening anything, or
            // the test would hang.
            wizard.setVisible(true);
            assertFalse(wizard.isShowing());
        } finally {
            wizard.dispose();
        }
    }
}
