/*
 * Checks DendrogramObject and DendrogramTreeNode. A tree is given as parallel node, parent and
 * height variables, and the tests check validation messages, the leaf range and the cut height
 * chosen for a cluster count. A separate test orders a node's children by weight.
 */
package com.ralnoro.graphics.common.dendrogram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import org.junit.Test;

public class DendrogramObjectTest {

	/**
	 * Each row is node, parent, height. Blank parents are marked missing so that the root's ""
	 * counts as having no parent.
	 */
	private static DendrogramObject tree(String[][] rows) {
		StringVectorVariable node = new StringVectorVariable(), parent = new StringVectorVariable();
		NumericVectorVariable height = new NumericVectorVariable();
		for (String[] r : rows) {
			node.addValue(r[0]);
			parent.addValue(r[1]);
			height.addValue(Double.parseDouble(r[2]));
		}
		parent.setBlankMissing(true);
		DendrogramObject d = new DendrogramObject();
		d.setNodeVar(node);
		d.setParentVar(parent);
		d.setHeightVar(height);
		return d;
	}

	/**
	 * The root merges at 10 into L (6) and R (2); each of those joins two leaves at height 0.
	 */
	private static final String[][] ROWS = { { "root", "", "10" }, { "L", "root", "6" }, { "R", "root", "2" },
			{ "a", "L", "0" }, { "b", "L", "0" }, { "c", "R", "0" }, { "d", "R", "0" } };

	@Test
	public void leavesInWalkOrderAndCutByClusters() {
		DendrogramObject d = tree(ROWS);
		assertNull(d.validateData());
		// Dimension 1 gives a discrete range of the leaves a, b, c and d.
		DiscreteRange leaves = (DiscreteRange) d.getDataRange((byte) 1);
		assertEquals(4, leaves.getValuesSize());
		d.setCutClusters(2);
		// Two clusters need a cut below the root's 10 but above L's 6: the midpoint, 8. Three
		// clusters cut between 6 and 2, giving 4.
		assertEquals(8.0, d.getEffectiveCutHeight(), 1e-9); // between 10 and 6
		d.setCutClusters(3);
		assertEquals(4.0, d.getEffectiveCutHeight(), 1e-9); // between 6 and 2
	}

	@Test
	public void badTreesAreReported() {
		String[][] twoRoots = { { "a", "", "1" }, { "b", "", "1" } };
		// Messages are matched by substring, so only these phrases need to stay stable.
		assertTrue(tree(twoRoots).validateData().contains("more than one root"));
		String[][] unknownParent = { { "a", "", "1" }, { "b", "x", "0" } };
		assertTrue(tree(unknownParent).validateData().contains("not a node"));
	}

	@Test
	public void sortOrdersChildrenByWeight() {
		DendrogramTreeNode root = new DendrogramTreeNode();
		double[] w = { 3, 1, 2 };
		for (int i = 0; i < w.length; i++) {
			DendrogramTreeNode leaf = new DendrogramTreeNode();
			leaf.setId("n" + i);
			leaf.setWeight(w[i]);
			root.addChild(leaf);
		}
		// Weights 3, 1, 2: sort(1) orders leaves ascending to 1, 2, 3, and sort(-1) reverses them
		// to 3, 2, 1.
		root.sort(1);
		DendrogramTreeNode[] order = root.getLeafOrder();
		assertEquals(1.0, order[0].getWeight(), 0.0);
		assertEquals(2.0, order[1].getWeight(), 0.0);
		assertEquals(3.0, order[2].getWeight(), 0.0);
		root.sort(-1);
		order = root.getLeafOrder();
		assertEquals(3.0, order[0].getWeight(), 0.0);
		assertEquals(1.0, order[2].getWeight(), 0.0);
	}
}
