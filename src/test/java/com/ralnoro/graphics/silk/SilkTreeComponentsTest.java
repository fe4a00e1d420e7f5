package com.ralnoro.graphics.silk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ralnoro.graphics.silk.data.TreeModel;

/**
 * Job: tree components that are given new level labels or a new tree model a second time.
 */
public class SilkTreeComponentsTest {

    /** A tree model that tells whether a listener is registered with it. */
    static class ListenedTreeModel extends TreeModel {
        boolean listens(Object o) {
            return listeners.contains(o);
        }
    }

    /** Labels a, b then c: the row header shows only the one button of the new label. */
    @Test
    public void secondLevelLabelsReplaceTheOldButtons() throws Exception {
        final int[] count = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            FSTreeComponent c = new FSTreeComponent();
            c.setLevelLabels(Arrays.asList("a", "b"));
            c.setLevelLabels(Arrays.asList("c"));
            JPanel stack = c.labelStack;
            count[0] = stack.getComponentCount();
        });
        assertEquals(1, count[0]);
    }

    /** A second model keeps one click handler, and the first model no longer notifies the icicle. */
    @Test
    public void secondDataSourceKeepsOneClickHandler() throws Exception {
        final int[] handlers = new int[2];
        final boolean[] oldListens = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            ListenedTreeModel first = new ListenedTreeModel();
            Icicle icicle = new Icicle(first);
            handlers[0] = icicle.getMouseListeners().length;
            icicle.setDataSource(new TreeModel());
            handlers[1] = icicle.getMouseListeners().length;
            oldListens[0] = first.listens(icicle);
        });
        assertEquals(handlers[0], handlers[1]);
        assertFalse(oldListens[0]);
    }
}
