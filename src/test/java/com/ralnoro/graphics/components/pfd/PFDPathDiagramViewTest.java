/*
 * Checks the path diagram views against a PFDModel. The layered layout must place a chain of nodes
 * in left-to-right columns even when a link closes a cycle, and painting must show each node's
 * fill colour at its mapped view position. The second test checks that a link's path runs between
 * the outlines of two nodes, that removing a link detaches it from both the ports and the model,
 * and that ViewToModel maps a view point through the view rectangle.
 */
package com.ralnoro.graphics.components.pfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.components.util.layout.PathDiagramLayeredLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PFDPathDiagramViewTest {

	private static PFDPathDiagramNode node(PFDModel m, String title, Color fill) {
		// Every node is 60 by 40 and starts at the origin; the layout alone decides where it ends
		// up.
		PFDPathDiagramNode n = new PFDPathDiagramNode(new Point(0, 0), new Dimension(60, 40), 2, title, 0);
		n.getDrawable().getBrush().setColor(fill);
		m.addPrimitive(n);
		return n;
	}

	private static void link(PFDModel m, PFDPathDiagramNode a, PFDPathDiagramNode b) {
		// Links always run from the first node's output port to the second node's input port.
		PFDPathDiagramLink l = new PFDPathDiagramLink(a.getOutputPort(), b.getInputPort());
		l.setLinkDirection(1);
		m.addPrimitive(l);
	}

	@Test
	public void layeredLayoutFlowsLeftToRightAndViewDrawsNodes() {
		PFDModel m = new PFDModel();
		PFDPathDiagramNode a = node(m, "A", Color.red);
		PFDPathDiagramNode b = node(m, "B", Color.green);
		PFDPathDiagramNode c = node(m, "C", Color.blue);
		link(m, a, b);
		link(m, b, c);
		link(m, a, c);
		link(m, c, a); // closes a cycle; must not change the columns

		PFDPathDiagramView v = new PFDPathDiagramView();
		v.setModel(m);
		v.setPFDLayout(new PathDiagramLayeredLayout());
		v.setBounds(0, 0, 400, 200);
		// Layout runs after the model, layout and bounds are all set, so it places nodes within
		// the 400 by 200 view.
		v.doPFDLayout(true);

		assertTrue(a.getNodeBounds().x < b.getNodeBounds().x);
		assertTrue(b.getNodeBounds().x < c.getNodeBounds().x);
		assertEquals(3, m.getAllNodes().size());
		// The link closing the cycle is still counted, so the layout keeps it even though the
		// columns ignore it.
		assertEquals(4, m.getAllLinks().size());

		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 200);
		v.paint(g);
		g.dispose();
		for (PFDPathDiagramNode n : new PFDPathDiagramNode[] { a, b, c }) {
			// The point sits 20 left of and 12 above the node's centre, inside a box whose
			// half-size is 30 by 20. ModelToView changes p in place, so the pixel read afterwards
			// is in view coordinates.
			Point p = new Point(n.getCenter().x - 20, n.getCenter().y - 12);
			v.ModelToView(p);
			assertEquals(n.getDrawable().getBrush().getColor().getRGB(), img.getRGB(p.x, p.y));
		}
	}

	@Test
	public void linkEndsOnNodeOutlinesAndViewRectMapsBack() {
		PFDModel m = new PFDModel();
		PFDPathDiagramNode a = new PFDPathDiagramNode(new Point(0, 0), new Dimension(40, 40), 5, "a", 0);
		PFDPathDiagramNode b = new PFDPathDiagramNode(new Point(200, 0), new Dimension(40, 40), 2, "b", 1);
		m.addPrimitive(a);
		m.addPrimitive(b);
		PFDLink l = new PFDLink(a.getOutputPort(), b.getInputPort());
		m.addPrimitive(l);
		// a is 40 wide from x 0 and b starts at x 200, so the bounds of the path span the 160
		// units between them.
		Rectangle r = l.getPath().getBounds();
		// from the right edge of the oval (x 40) to the left edge of the box (x 200)
		assertEquals(40, r.x, 1);
		assertEquals(200, r.x + r.width, 1);

		assertEquals(1, a.getPort().getNumLinks());
		assertEquals(b, l.getToNode());
		// Removing the link detaches it from b's port as well as from the model's primitive list.
		m.removeLink(l);
		assertEquals(0, b.getPort().getNumLinks());
		assertEquals(-1, m.indexOfPrimitive(l));
		// The link is added back and attached to its ports again, so the model stays in a
		// consistent state for the view below.
		m.addPrimitive(l);
		l.setFromPort(a.getOutputPort());
		l.setToPort(b.getInputPort());

		PFDView v = new PFDView(m);
		v.setBounds(0, 0, 300, 100);
		// The view rectangle starts at (100, 0), so the view origin maps back to that model point.
		// ViewToModel changes p in place.
		v.setViewRect(new Rectangle(100, 0, 150, 50));
		Point p = new Point(0, 0);
		v.ViewToModel(p);
		assertEquals(new Point(100, 0), p);
	}
}
