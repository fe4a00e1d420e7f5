/*
 * Builds small PFDModels of 60 by 40 nodes and checks how the view and the model react to editing
 * calls. The first test calls selectArea on every primitive in turn and reads the selection back
 * from the view. The second moves a node and then normalizes the model.
 */
package com.ralnoro.graphics.components.pfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

/**
 * The editing rules the path diagram editor rests on: area selection, moving a node, and
 * normalizing the diagram back to the origin.
 */
public class PFDSelectionTest {

	private static PFDPathDiagramNode node(PFDModel m, int x, int y) {
		// Every node made here is selectable, so a test switches off selection only where it needs
		// to.
		PFDPathDiagramNode n = new PFDPathDiagramNode(new Point(x, y), new Dimension(60, 40), 2, "N", 0);
		n.setSelectable(true);
		m.addPrimitive(n);
		return n;
	}

	@Test
	public void areaSelectsOnlyWhollyContainedSelectableNodes() {
		PFDPathDiagramView v = new PFDPathDiagramView();
		PFDModel m = v.getModel();
		PFDPathDiagramNode a = node(m, 0, 0);
		PFDPathDiagramNode b = node(m, 200, 0);
		PFDPathDiagramNode c = node(m, 20, 100);
		c.setSelectable(false);
		// b is selected first, to show that area selection replaces the earlier selection rather
		// than adding to it.
		v.selectPrimitive(b);
		// The area spans x from -10 to 140 and y from -10 to 190. It wholly holds a (0 to 60, 0 to
		// 40) and c (20 to 80, 100 to 140), but not b, which starts at x 200.
		Rectangle r = new Rectangle(-10, -10, 150, 200);
		for (int i = 0; i < m.getNumPrimitives(); i++)
			m.getPrimitive(i).selectArea(v, r);
		assertTrue(v.isSelected(a));
		assertFalse(v.isSelected(b)); // outside: the earlier selection is dropped
		assertFalse(v.isSelected(c)); // not selectable
		assertEquals(1, v.getSelectedList().getNumPrimitives());
		// A null node clears both the view's selected list and the node's own selected flag.
		v.setSelectedNode(null);
		assertEquals(0, v.getSelectedList().getNumPrimitives());
		assertFalse(a.isSelected());
	}

	@Test
	public void movedNodesCarryTheirShapeAndNormalizeToTheOrigin() {
		PFDModel m = new PFDModel();
		PFDPathDiagramNode a = node(m, 50, 30);
		PFDPathDiagramNode b = node(m, 150, 80);
		m.addPrimitive(new PFDPathDiagramLink(a.getPort(), b.getPort()));
		// The node's drawable moves with it, so its shape stays at the node's new place.
		a.setLocation(-40, 10);
		assertEquals(new Point(-40, 10), a.getDrawable().getLocation());
		Rectangle before = m.getBounds();
		// The whole model is shifted so its bounds start at (0, 0) with their size unchanged, and
		// each node's drawable moves with its bounds.
		m.normalizedAndCrop();
		Rectangle after = m.getBounds();
		assertEquals(0, after.x);
		assertEquals(0, after.y);
		assertEquals(before.getSize(), after.getSize());
		assertEquals(a.getNodeBounds().getLocation(), a.getDrawable().getLocation());
	}
}
