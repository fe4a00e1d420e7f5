/*
 * Starts TreeView under AppletHost with the six-node file from ConstellationTest. It uses the
 * chart's own projection to check that each child is drawn below its parent when treeDirection is
 * down. The load wait and the component search are shared with ConstellationTest.
 */
package com.ralnoro.graphics.applets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.silk.treeview.TreeViewer;
import com.ralnoro.graphics.util.nld.NLDModel;
import com.ralnoro.graphics.util.nld.NLDNode;
import com.ralnoro.util.AppletHost;

import java.awt.EventQueue;

import org.junit.Test;

public class TreeViewTest {

    /**
     * The tree of the six-node file grows in treeDirection: pointing down, the root Alpha is
     * drawn above its children Beta, Gamma and Delta, and these above the grandchildren.
     */
    @Test
    public void treeGrowsInTreeDirection() throws Exception {
        AppletHost host = new AppletHost(new String[] {
            TreeView.class.getName(), "-width", "600", "-height", "500",
            "xmlFile", ConstellationTest.XML, "treeDirection", "down", "radialCutoff", "1.0" });
        try {
            TreeView applet = (TreeView) host.getApplets().nextElement();
            ConstellationTest.awaitLoad(applet);
            TreeViewer chart = (TreeViewer) ConstellationTest.find(applet, TreeViewer.class);
            assertNotNull(chart);

            NLDModel model = chart.getModel();
            // Six nodes match the six letters that the y array is indexed by.
            assertEquals(6, model.getNumNodes());
            // The chart projects through its channel, which the event thread paints with.
            double[] y = new double[6];
            EventQueue.invokeAndWait(() -> {
                for (int i = 0; i < 6; i++) {
                    NLDNode n = (NLDNode) model.nodes.elementAt(i);
                    // Node ids start with A to F, so the first letter minus 'A' gives the slot,
                    // for example 'C' gives 2. project returns screen coordinates, whose y grows
                    // downward, so "below" means a greater y.
                    y[n.getID().charAt(0) - 'A'] =
                            chart.project(n.getCurXPosition(), n.getCurYPosition(), null)[1];
                }
            });
            // A is the root; B, C, D its children; E under B and F under C.
            for (int child = 1; child <= 3; child++) {
                // The 5-pixel margin keeps rounding between nodes on the same row from passing the
                // test.
                assertTrue("child " + child + " below the root", y[child] > y[0] + 5);
            }
            assertTrue(y[4] > y[1] + 5);
            assertTrue(y[5] > y[2] + 5);
        } finally {
            host.dispose();
        }
    }
}
