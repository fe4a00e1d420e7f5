package com.ralnoro.graphics.silk.dtree;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.ralnoro.graphics.silk.data.TreeModel;

/**
 * Job: the print layout of a parent whose children are not all shown on the page.
 */
public class DTreeLayoutTest {

    private static PrintableNode node(TreeCanvas canvas, String id) {
        PrintableNode n = new PrintableNode(new DTreeNode(new DefaultMutableTreeNode(id), canvas));
        n.setBounds(new Rectangle(0, 0, 30, 20));
        n.setVisited(true);
        return n;
    }

    /**
     * Children a, h and b, where h has child c (100 high) and b has child e. A first pass shows
     * all; the second hides h and c. b then goes right below a, as if h were absent.
     */
    @Test
    public void hiddenSiblingDoesNotMoveLaterShownSibling() throws Exception {
        final int[] y = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            TreeCanvas canvas = new TreeCanvas(new TreeModel() {
                public boolean isCollapsed(Object id) {
                    return false;
                }
            });
            PrintableNode p = node(canvas, "p"), a = node(canvas, "a"), h = node(canvas, "h");
            PrintableNode c = node(canvas, "c"), b = node(canvas, "b"), e = node(canvas, "e");
            c.setBounds(new Rectangle(0, 0, 30, 100));
            p.setChild(a);
            p.setChild(h);
            p.setChild(b);
            h.setChild(c);
            b.setChild(e);
            DTreeLayout.printTreeLayout(p, 0, new Point(10, 0));
            h.setVisited(false);
            c.setVisited(false);
            DTreeLayout.printTreeLayout(p, 0, new Point(10, 0));
            y[0] = b.getBounds().y;
        });
        assertEquals(20, y[0]);
    }
}
