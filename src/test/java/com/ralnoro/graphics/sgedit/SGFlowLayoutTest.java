/*
 * Checks the preferred sizes SGFlowLayout reports for children of known preferred sizes, with and
 * without a sized reference component. box makes fixed-size children and parent gathers them in a
 * null-layout panel, so only the layout under test computes a size.
 */
package com.ralnoro.graphics.sgedit;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The editor's flow layout: the preferred size it reports for rows and columns of components.
 */
public class SGFlowLayoutTest {

    private static JPanel box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    private static JPanel parent(JPanel... children) {
        JPanel parent = new JPanel(null);
        for (JPanel c : children)
            parent.add(c);
        return parent;
    }

    @Test
    public void firstColumnQueryStacksTheTwoComponents() {
        // With the unsized parent as the reference, the boxes stack into one column. Width is the
        // wider 50 and height is 20 + 40 = 60, with no gaps added.
        JPanel parent = parent(box(50, 20), box(30, 40));
        SGFlowLayout layout = new SGFlowLayout(parent, FlowLayout.CENTER);
        assertEquals(new Dimension(50, 60), layout.preferredLayoutSize(parent));
    }

    @Test
    public void wrappedRowKeepsTheWidthOfTheWiderFirstRow() {
        JPanel ref = new JPanel();
        // The reference supplies the 100 pixels that the children must fit within.
        ref.setSize(100, 100);
        JPanel parent = parent(box(80, 10), box(30, 10), box(20, 10));
        SGFlowLayout layout = new SGFlowLayout(ref, FlowLayout.LEFT);
        layout.preferredLayoutSize(parent); // the first query only estimates
        // 80 + 30 exceeds 100, so 30 and 20 wrap to a second row of width 50. Width stays at the
        // first row's 80, and height is two rows of 10.
        assertEquals(new Dimension(80, 20), layout.preferredLayoutSize(parent));
    }

    @Test
    public void columnThatFitsIsNotWrapped() {
        JPanel ref = new JPanel();
        ref.setSize(100, 100);
        JPanel parent = parent(box(10, 30), box(10, 30), box(10, 30));
        SGFlowLayout layout = new SGFlowLayout(ref, FlowLayout.CENTER);
        layout.preferredLayoutSize(parent); // the first query only estimates
        // Three boxes 30 high total 90, which fits within the reference's 100 pixels, so they stay
        // in one column 10 wide.
        assertEquals(new Dimension(10, 90), layout.preferredLayoutSize(parent));
    }
}
