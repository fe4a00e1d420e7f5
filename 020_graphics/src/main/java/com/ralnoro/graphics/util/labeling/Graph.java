package com.ralnoro.graphics.util.labeling;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Conflict graph of point labels: each node is a labeled point with candidate label positions,
 * and candidates of different nodes whose boxes overlap are conflict partners. placeLabels
 * picks one candidate per node so that as few labels as possible overlap.
 */
public final class Graph {

	/**
	 * Passed to Node.doPhaseI by placeLabels, in this order.
	 */
	public static final int RULE_L1 = 0;
	public static final int RULE_L2 = 1;
	public static final int RULE_L3 = 2;

	/**
	 * Public and non-final, so a change affects every Graph.
	 */
	public static int MAX_CANDIDATES = 8;

	ArrayList nodes;
	
	/**
	 * Passed to every node's createCandidates; in resolveDelayed a shifted box must lie wholly
	 * inside it.
	 */
	Rectangle clipBounds;
	
	/**
	 * Largest shift in pixels on each side of the anchor; if both are 0, delayed nodes are never
	 * shifted.
	 */
	int hMaxShift = 0;
	int vMaxShift = 0;
	/**
	 * Scales the vertical part of the shift distance; a value above 1 favours horizontal shifts.
	 */
	double vDistanceWeight = 1D;
	
	// Shifts are tried in steps of one pixel unless set otherwise.
	int shiftDeltaX = 1;
	int shiftDeltaY = 1;

	/**
	 * Stays null until the first obstacle is added; isObstructed treats null as no obstacles.
	 */
	private ArrayList obstacles = null;

	public Graph(Rectangle bounds) {
		this.clipBounds = bounds;
		nodes = new ArrayList();
	}
	
	public ArrayList getObstacles() {
		return obstacles;
	}

	public void addObstacle(Shape obstacle) {
		if (obstacles == null)
			obstacles = new ArrayList();
		obstacles.add(obstacle);
	}

	public int getHMaxShift() {
		return hMaxShift;
	}

	public void setHMaxShift(int shift) {
		this.hMaxShift = shift;
	}

	public int getVMaxShift() {
		return vMaxShift;
	}

	public void setVMaxShift(int shift) {
		this.vMaxShift = shift;
	}

	public double getVDistanceWeight() {
		return vDistanceWeight;
	}

	public void setVDistanceWeight(double weight) {
		this.vDistanceWeight = weight;
	}
	
	public int getShiftDeltaX() {
		return shiftDeltaX;
	}

	public void setShiftDeltaX(int shiftDeltaX) {
		this.shiftDeltaX = shiftDeltaX;
	}

	public int getShiftDeltaY() {
		return shiftDeltaY;
	}

	public void setShiftDeltaY(int shiftDeltaY) {
		this.shiftDeltaY = shiftDeltaY;
	}

	public void addNode(int id, String label, int x, int y, FontMetrics fm, int ms) {
		Node n = new Node(id, label, x, y, fm, ms);
		// Candidates are built against the obstacles present now, so obstacles must be added
		// before nodes.
		n.createCandidates(clipBounds, obstacles);
		nodes.add(n);
	}
	
	public boolean isFreeOfObstacles() {
		// True until the first addObstacle call.
		return obstacles == null;
	}

	public static void addObstaclePoint(GeneralPath obstacle, int x, int y) {
		// An empty path has no current point, so the first call only moves to the point.
		if (obstacle.getCurrentPoint() == null)
			obstacle.moveTo(x,y);
		else {
			obstacle.lineTo(x,y);
			// Each call adds a separate segment from the previous point instead of extending one
			// subpath.
			obstacle.moveTo(x,y);
		}
	}

	/**
	 * One intersecting obstacle is enough; list order only decides when the loop stops.
	 */
	public static boolean isObstructed(ArrayList obstacles, Rectangle r) {
		if (obstacles == null)
			return false;
		Shape obstacle;
		boolean obstructed = false;
		for (int i = 0; i < obstacles.size(); i++) {
			obstacle = (Shape)obstacles.get(i);
			if (obstacle.intersects(r)) {
				obstructed = true;
				break;
			}
		}
		return obstructed;
	}
	
	public static boolean isObstructed(ArrayList obstacles, int x, int y, int w, int h) {
		if (obstacles == null)
			return false;
		Shape obstacle;
		boolean obstructed = false;
		for (int i = 0; i < obstacles.size(); i++) {
			obstacle = (Shape)obstacles.get(i);
			if (obstacle.intersects(x,y,w,h)) {
				obstructed = true;
				break;
			}
		}
		return obstructed;
	}

	/**
	 * Call it once, after all nodes are added: addConflict appends without checking, so a second
	 * call lists every partner twice.
	 */
	public void buildConflictGraph() {
		for (int i = 0; i < nodes.size(); i++) {
			Node s = (Node)nodes.get(i);
			// Starting at i + 1 handles each pair once, and never a node with itself.
			for (int j = i + 1; j < nodes.size(); j++) {
				Node d = (Node)nodes.get(j);
				addConflict(s, d);
			}
		}
	}

	private void addConflict(Node s, Node d) {

		// Nodes without text take part in no conflicts.
		if (s.text == null || d.text == null)
			return;

		Iterator i = s.getCandidates();
		while (i.hasNext()) {

			Candidate sc = (Candidate)i.next();
			Rectangle rs = sc.bbox;
			
			Iterator j = d.getCandidates();
			while (j.hasNext()) {
				Candidate dc = (Candidate)j.next();
				Rectangle rd = dc.bbox;
				// For rectangles that do not overlap the intersection has a negative width or
				// height, so the test below rejects them. Example: (0, 0, 10, 10) and (9, 0, 10,
				// 10) share a strip 1 pixel wide and do not conflict.
				Rectangle ir = rd.intersection(rs);
				// Overlaps of one pixel or less in either direction are not conflicts. Each
				// conflict is recorded on both candidates.
				if (ir.width > 1 && ir.height > 1) {
					sc.addConflictPartner(dc);
					dc.addConflictPartner(sc);				
				}
			}
		}
	}

	public void placeLabels() {
		
		Node n;
		Iterator i;

		// Each rule runs over every node before the next rule starts, in the order L1, L2, L3.
		i = nodes.listIterator();
		while (i.hasNext()) {
			n = (Node)i.next();
			if (n.text == null)
				continue;
			n.doPhaseI(RULE_L1);
		}

		Iterator nodesAtPhase1 = nodes.listIterator();
		while (nodesAtPhase1.hasNext()) {
			n = (Node)nodesAtPhase1.next();
			if (n.text == null)
				continue;
			n.doPhaseI(RULE_L2);
		}

		Iterator nodesAtPhase2 = nodes.listIterator();
		while (nodesAtPhase2.hasNext()) {
			n = (Node)nodesAtPhase2.next();
			if (n.text == null)
				continue;
			n.doPhaseI(RULE_L3);
		}

		// Phase II visits nodes with the most candidates first. Only nodes whose count equals the
		// current value are processed.
		for (int maxCandidates = MAX_CANDIDATES; maxCandidates > 0; maxCandidates--) {
			Iterator nodeIter = nodes.listIterator();
			while (nodeIter.hasNext()) {
				n = (Node)nodeIter.next();
				if (n.text == null)
					continue;
				// Counts can drop during this loop as other nodes resolve, so a node that shrinks
				// below the current value is met again in a later pass; a node with zero
				// candidates, or more than MAX_CANDIDATES, never gets phase II.
				if (n.candidates.size() == maxCandidates)
					n.doPhaseII();
			}
		}

		// With no shift allowed, delayed nodes keep the fallback candidate createCandidates gave
		// them.
		if (hMaxShift != 0 || vMaxShift != 0) {

			// Snapshot read by resolveDelayed. Resolved, non-delayed nodes get resolvedCandidate
			// first, because resolveDelayed tests against those boxes.
			allNodes = new Node[nodes.size()];
			for (int idx = 0; idx < nodes.size(); idx++) {
				n = (Node)nodes.get(idx);
				allNodes[idx] = n;
				if (n.text == null)
					continue;
				// After resolution, candidate 0 is taken to be the chosen one.
				if (n.resolved && !n.delayed)
					n.resolvedCandidate = n.getCandidate(0);
			}

			// Delayed nodes are placed last, shifted around their anchor
			// so that they avoid the labels already placed.
			for (int idx = 0; idx < allNodes.length; idx++) {
				n = allNodes[idx];
				
				// Blank labels need no room, so they are not shifted.
				if (n.text == null || n.text.trim().length() == 0)
					continue;
				
				// Nodes are placed in list order; each placed node becomes resolved and not
				// delayed, so later delayed nodes avoid it.
				if (n.delayed)
					resolveDelayed(n);
			}
		}
	}

	private Node[] allNodes = null;

	private void resolveDelayed(Node node) {

		int nNodes = allNodes.length;

		int ix = shiftDeltaX;
		int iy = shiftDeltaY;
		
		// Step counts per side use integer division: hMaxShift 10 with step 3 gives 3 steps (up to
		// 9 pixels). A zero step disables shifting on that axis.
		int xMax = (shiftDeltaX == 0) ? 0 : (hMaxShift / ix);
		int yMax = (shiftDeltaY == 0) ? 0 : (vMaxShift / iy);

		int x, y;
		Candidate c = null, fc = null;

		// Fresh candidates for positions 0 to MAX_CANDIDATES - 1, built from the node's current dx
		// and dy; position -1 is never tried here.
		Candidate[] can = new Candidate[MAX_CANDIDATES];
		Rectangle[] bb = new Rectangle[MAX_CANDIDATES];
		for (int i = 0; i < MAX_CANDIDATES; i++) {
			can[i] = new Candidate(node, i);
			bb[i] = can[i].bbox;
		}

		int deltaX = 0;
		int deltaY = 0;

		// All candidates of the node are assumed to share the first one's size.
		int bx, by, bw = bb[0].width, bh = bb[0].height;
		Rectangle bn;

		double ds;
		double minDist = Double.MAX_VALUE;

		boolean found;

		// Shift order for iy = 3 is 0, +3, -3, +6, -6, so small shifts are tried before large
		// ones. The same pattern drives x below.
		for (int i = 0; i <= 2 * yMax; i++) {

			// Alternate between upward and downward shifts
			if (i % 2 == 0)
				y = -i * iy / 2;
			else
				y = (i / 2 + 1) * iy;
			
			for (int j = 0; j <= 2 * xMax; j++) {

				if (j % 2 == 0)
					x = -j * ix / 2;
				else
					x = (j / 2 + 1) * ix;

				for (int ci = 0; ci < can.length; ci++) {
					c = can[ci];
					bx = bb[ci].x;
					by = bb[ci].y;

					// Only the local copies are shifted; the boxes in can stay where they are.
					bx += x;
					by += y;

					// Candidates must fit inside clipBounds.
					if (!clipBounds.contains(bx, by, bw, bh))
						continue;

					if (!isObstructed(obstacles, bx, by, bw, bh)) {

						found = true;
						for (int k = 0; k < nNodes; k++) {

							Node n = allNodes[k];
							if (n == node)
								continue;

							// The overlap test is strict, so a box that only touches another (bx +
							// bw == bn.x) is not blocked.
							if (n.text != null && n.resolved && !n.delayed) {
								bn = n.resolvedCandidate.bbox;
								if ((bx + bw > bn.x) &&
									(by + bh > bn.y) &&
									(bx < bn.x + bn.width) &&
									(by < bn.y + bn.height)) {
									found = false;
									break;
								}
							}

							// The marker of every other node blocks the box, placed or not, with
							// or without text; the node's own marker is not tested.
							if (n.markerRect.width > 0 && n.markerRect.height > 0) {
								if ((bx + bw > n.markerRect.x) &&
									(by + bh > n.markerRect.y) &&
									(bx < n.markerRect.x + n.markerRect.width) &&
									(by < n.markerRect.y + n.markerRect.height)) {
									found = false;
									break;
								}
							}
						}

						if (found) {
							// The distance depends only on the shift, so every candidate at one
							// shift scores the same. Example with steps of 1 and both limits 2: y
							// runs 0, 1, -1, 2, -2 and x likewise inside it; minDist keeps the
							// overall nearest shift.
							ds = getMinimumDistance(c, x, y, bw, bh);
							if (ds < minDist) {
								minDist = ds;
								fc = c; deltaX = x; deltaY = y;
								// Only a strictly shorter distance replaces the best, so ties keep
								// the earlier shift and candidate. The remaining candidates at
								// this shift are then skipped.
								break;
							}
						}
					}
				}
			}
		}

		// No candidate fits within the allowed shifts: fall back to the
		// last removed candidate or a default candidate.
		if (fc == null) {
			
			// deltaX and deltaY are still 0 here, so the fallback box is placed without any shift.
			if (node.lastRemovedCandidate != null)
				fc = node.lastRemovedCandidate;
			else {

				// Try candidates 4..7 until one, mirrored vertically
				// within the clip bounds, fits inside them.
				for (int i = 4; i < 8; i++) {
					fc = new Candidate(node, i);
					Rectangle r = new Rectangle(fc.bbox);
					// If no candidate in 4..7 passes this test, fc is left as candidate 7.
					r.y = clipBounds.y + clipBounds.height - r.y;
					if (clipBounds.contains(r))
						break;
				}				
			}
		}

		// The chosen candidate replaces the node's first candidate, and dx/dy record the shift
		// used.
		if (node.getNumCandidates() > 0)
			node.candidates.remove(0);
		
		node.dx = deltaX;
		node.dy = deltaY;
		node.candidates.add(fc);

		// Needed because the candidates were built before dx and dy took the shift; without it the
		// box would stay unshifted.
		fc.calcBBox();

		// Later delayed nodes test against this box in resolveDelayed.
		node.resolvedCandidate = fc;
		node.setResolved(true);
		node.delayed = false;
	}
	
	private double getMinimumDistance(Candidate c, int x, int y, int bw, int bh) {
		// Weighted Manhattan distance. With x = 4, y = -6 and weight 2, this gives 4 + 12 = 16.
		return Math.abs(x) + vDistanceWeight * Math.abs(y);
	}
	
	public int getNumNodes() {
		return nodes.size();
	}

	public Node getNode(int index) {
		return (Node)nodes.get(index);
	}

	public void draw(Graphics gc) {
		Node n;
		Iterator i = nodes.listIterator();
		while (i.hasNext()) {
			n = (Node)i.next();
			if (n.text == null)
				continue;
			
			gc.setColor(Color.lightGray);
			// Position -1 means no label was placed, and gets a cross centred on the anchor
			// instead of a box.
			if (n.getLabelPosition() != -1) {
				Candidate t = n.getCandidate(0);
				Rectangle r = t.bbox;
				gc.drawRect(r.x, r.y, r.width, r.height);
			}
			else {
				// Unplaced labels are outlined as a box twice the text size, centred on the
				// anchor.
				gc.drawRect(n.x - n.textWidth, n.y - n.textHeight, 2 * n.textWidth, 2 * n.textHeight);
				gc.drawLine(n.x, n.y - n.textHeight, n.x, n.y + n.textHeight);
				gc.drawLine(n.x - n.textWidth, n.y, n.x + n.textWidth, n.y);
			}
			
			gc.setColor(Color.black);
			switch (n.getLabelPosition()) {
				// Each case puts the baseline at the box bottom minus the descent; cases 4 and 6
				// centre the text vertically on the anchor.
				case 0: gc.drawString(n.text, n.x + n.dx, n.y + n.dy + (-n.textDescent)); break;
				case 1: gc.drawString(n.text, n.x + n.dx - n.textWidth, n.y + n.dy - n.textDescent); break;
				case 2: gc.drawString(n.text, n.x + n.dx, n.y + n.dy + n.textHeight - n.textDescent); break;
				case 3: gc.drawString(n.text, n.x + n.dx - n.textWidth, n.y + n.dy + n.textHeight - n.textDescent);	break;
				case 4: gc.drawString(n.text, n.x + n.dx, n.y + n.dy + n.textHeight / 2 - n.textDescent); break;
				case 5: gc.drawString(n.text, n.x + n.dx - n.textWidth / 2, n.y + n.dy - n.textDescent); break;
				case 6: gc.drawString(n.text, n.x + n.dx - n.textWidth, n.y + n.dy + n.textHeight / 2 - n.textDescent); break;
				case 7: gc.drawString(n.text, n.x + n.dx - n.textWidth / 2, n.y + n.dy + n.textHeight - n.textDescent);	break;
			}
			gc.setColor(Color.red);
			// A 3x3 marker centred on the anchor.
			gc.fillRect(n.x - 1, n.y - 1, 3, 3);
		}
	}

	/**
	 * Counts every node, even those without text.
	 */
	public int getTotalShiftedDistance() {

		int totalShift = 0;
		Node n;
		
		for (int i = 0; i < nodes.size(); i++) {
			n = (Node)nodes.get(i);
			// Unweighted sum; vDistanceWeight is not applied here.
			totalShift += Math.abs(n.dx) + Math.abs(n.dy);
		}
		
		return totalShift;
	}
}
