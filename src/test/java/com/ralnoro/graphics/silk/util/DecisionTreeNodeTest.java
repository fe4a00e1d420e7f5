/*
 * Checks that DecisionTreeNode works with DefaultTreeModel's insert, path and remove calls.
 */
package com.ralnoro.graphics.silk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** A node inserted through a tree model knows its parent, so its path and removal work. */
public class DecisionTreeNodeTest {

    @Test
    public void nodeInsertedThroughTreeModelHasItsParent() {
        DecisionTreeNode root = new DecisionTreeNode();
        root.ID = "root";
        DecisionTreeNode child = new DecisionTreeNode();
        child.ID = "child";
        DefaultTreeModel model = new DefaultTreeModel(root);
        // insertNodeInto hands the child to the parent's insert; the parent link has to be set
        // there for getParent and getPathToRoot below to work.
        model.insertNodeInto(child, root, 0);

        assertSame(root, child.getParent());
        assertEquals("root", ((DecisionTreeNode) new TreePath(model.getPathToRoot(child)).getPathComponent(0)).getId());
        model.removeNodeFromParent(child);
        assertEquals(0, root.getChildCount());
    }
}
