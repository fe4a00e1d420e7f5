/*
 * Builds a three-level group tree under two top groups, A and B. Under each, the third-level
 * values are added in the order z, m, a. The test sorts the tree with ascending string variables
 * and checks that the third-level order becomes a, m, z under both top groups.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;

import org.junit.Test;

/**
 * GroupProcessor.sort orders the third grouping level under every top-level group, not only under
 * the first one.
 */
public class GroupProcessorSortTest {

    /**
     * Creates a node for the given level, using the value both as its value and as its final
     * constructor argument, and appends it to the parent.
     */
    private static DataTreeGroupNode node(int level, String value, DataTreeGroupNode parent) {
        DataTreeGroupNode n = new DataTreeGroupNode(level, value, 0, value);
        parent.add(n);
        return n;
    }

    @Test
    public void sortsThirdLevelUnderEveryTopGroup() {
        DataTreeGroupNode root = new DataTreeGroupNode();
        // Both top groups get the same shape, so a sort that stopped after the first group would
        // leave B's leaves unsorted.
        for (String top : new String[] {"A", "B"}) {
            DataTreeGroupNode a = node(0, top, root);
            DataTreeGroupNode b = node(1, "x", a);
            node(2, "z", b);
            node(2, "m", b);
            node(2, "a", b);
        }
        // There is one variable per level, and each asks for ascending unique values.
        Variable[] vars = new Variable[3];
        for (int i = 0; i < 3; i++) {
            vars[i] = new StringVariable();
            vars[i].setUniqueValueSort(Sort.ASCENDING);
        }

        GroupProcessor.sort(root, vars);

        for (int t = 0; t < 2; t++) {
            // The middle node is the only child at level 1 under top group t.
            DataTreeGroupNode mid = (DataTreeGroupNode) root.getChildAt(t).getChildAt(0);
            assertEquals("a", ((DataTreeGroupNode) mid.getChildAt(0)).getValue());
            assertEquals("m", ((DataTreeGroupNode) mid.getChildAt(1)).getValue());
            assertEquals("z", ((DataTreeGroupNode) mid.getChildAt(2)).getValue());
        }
    }
}
