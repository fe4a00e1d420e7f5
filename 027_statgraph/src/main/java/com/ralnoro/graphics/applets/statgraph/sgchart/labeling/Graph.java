/*
 * Places text labels beside anchor points so that they avoid each other, the chart's obstacle
 * shapes and the clip area. addObstacle should come before addNode, because each node builds its
 * candidate boxes from the obstacles present when it is added. buildConflictGraph then links
 * overlapping candidates of different nodes, and placeLabels picks one position per node. Nodes
 * still marked delayed are either handed back to the node or moved on a grid of offsets until they
 * clear the placed labels and markers. After that, draw renders the result, and reduceFonts
 * shrinks fonts and rebuilds candidates for another attempt.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import com.ralnoro.graphics.applets.statgraph.StatGraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Iterator;

public final class Graph implements LabelPlacementInterface {

	public static final int RULE_L1 = 0;
	public static final int RULE_L2 = 1;
	public static final int RULE_L3 = 2;

	/**
	 * Public, static and mutable, so shared by every Graph; placeLabels starts its phase II sweep
	 * at this candidate count.
	 */
	public static int MAX_CANDIDATES = 8;
	/**
	 * reduceFonts only shrinks fonts larger than this, so sizes stop at this value.
	 */
	public static int MIN_FONTSIZE = 10;
	public static int MIN_ACCEPTABLE_SCORE = 100;

	ArrayList nodes;
	
	Rectangle clipBounds;
	
	/**
	 * Shift limits in pixels; when both are zero, placeLabels lets each delayed node resolve
	 * itself instead of running the offset search in resolveDelayed.
	 */
	int hMaxShift = 0;
	int vMaxShift = 0;
	/**
	 * Scales vertical shift in the distance score, e.g. weight 2 with x=3, y=4 gives 3 + 8 = 11.
	 */
	double vDistanceWeight = 1D;
	
	/**
	 * Offset step sizes for resolveDelayed; a zero step gives zero steps on that axis, so no shift
	 * along it.
	 */
	int shiftDeltaX = 0;
	int shiftDeltaY = 0;

	/**
	 * Stays null until the first addObstacle; null means no obstacles to isFreeOfObstacles and
	 * isObstructed.
	 */
	private ArrayList obstacles = null;
	
	/**
	 * When true, the offset search uses each node's own candidateList, skips the clip-bounds test
	 * and clamps the result vertically instead.
	 */
	private boolean userCandidates = false;

	public Graph(Rectangle bounds) {
		this(bounds, false);
	}

	public Graph(Rectangle bounds, boolean user) {
		this.clipBounds = bounds;
		nodes = new ArrayList();
		userCandidates = user;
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

	/**
	 * Candidates are built at once from the obstacles added so far; if none were added yet, null
	 * is passed.
	 */
	public void addNode(int id, String label, int x, int y, FontMetrics fm, int ms, int[] candidateList, boolean preciseBBox, boolean diagonalOffset) {
		Node n = new Node(id, label, x, y, fm, ms, preciseBBox);
		n.diagonalOffset = diagonalOffset;
		n.createCandidates(clipBounds, obstacles, candidateList);
		nodes.add(n);
	}
	
	public boolean isFreeOfObstacles() {
		return obstacles == null;
	}

	/**
	 * The first point only moves; each later point adds a segment and moves again, so the path is
	 * a chain of separate segments rather than one subpath.
	 */
	public static void addObstaclePoint(GeneralPath obstacle, int x, int y) {
		if (obstacle.getCurrentPoint() == null)
			obstacle.moveTo(x,y);
		else {
			obstacle.lineTo(x,y);
			obstacle.moveTo(x,y);
		}
	}

	/**
	 * Stops at the first intersecting obstacle; a null list counts as unobstructed.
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
	
	/**
	 * Same test with raw coordinates, so the inner search loop of resolveDelayed creates no
	 * Rectangle per check.
	 */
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
	 * Each unordered pair is visited once, since j starts at i + 1; addConflict records the link
	 * in both directions.
	 */
	public void buildConflictGraph() {
		for (int i = 0; i < nodes.size(); i++) {
			Node s = (Node)nodes.get(i);
			for (int j = i + 1; j < nodes.size(); j++) {
				Node d = (Node)nodes.get(j);
				addConflict(s, d);
			}
		}
	}

	private void addConflict(Node s, Node d) {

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
				Rectangle ir = rd.intersection(rs);
				// Touching or one-pixel overlaps are ignored, e.g. a 1x5 intersection adds no
				// conflict; disjoint boxes give a non-positive size and fail too.
				if (ir.width > 1 && ir.height > 1) {
					sc.addConflictPartner(dc);
					dc.addConflictPartner(sc);				
				}
			}
		}
	}

	/**
	 * Each rule runs over all nodes before the next one starts, so L2 sees every L1 result. Phase
	 * II reads each node's candidate count at every pass, so a node whose count shrinks may be
	 * visited again at a lower count.
	 */
	public void placeLabels() {
		
		Node n;
		Iterator i;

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

		for (int maxCandidates = MAX_CANDIDATES; maxCandidates > 0; maxCandidates--) {
			Iterator nodeIter = nodes.listIterator();
			while (nodeIter.hasNext()) {
				n = (Node)nodeIter.next();
				if (n.text == null)
					continue;
				if (n.candidates.size() == maxCandidates)
					n.doPhaseII();
			}
		}

		// No shift allowed: delayed nodes are resolved by the node itself.
		if (hMaxShift == 0 && vMaxShift == 0) {
			for (int idx = 0; idx < nodes.size(); idx++) {
				n = (Node)nodes.get(idx);
				if (n.text == null)
					continue;
				if (n.delayed)
					n.resolveObstructedCandidate(clipBounds, nodes);
			}
		}

		// Maximum label shifts (hMaxShift, vMaxShift) specified
		else {

			// resolvedCandidate must be set for every placed node before resolveDelayed runs,
			// because its overlap test reads those boxes.
			allNodes = new Node[nodes.size()];
			for (int idx = 0; idx < nodes.size(); idx++) {
				n = (Node)nodes.get(idx);
				allNodes[idx] = n;
				if (n.text == null)
					continue;
				if (n.resolved && !n.delayed)
					n.resolvedCandidate = n.getCandidate(0);
			}

			// Delayed nodes are placed last, shifted around their anchor
			// so that they avoid the labels already placed.
			for (int idx = 0; idx < allNodes.length; idx++) {
				n = allNodes[idx];
				
				if (n.text == null || n.text.trim().length() == 0)
					continue;
				
				// Delayed nodes are handled in list order; resolveDelayed clears delayed and sets
				// resolved, so later delayed nodes also avoid earlier ones.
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
		
		// Steps per direction, e.g. hMaxShift 10 and step 3 give 3 steps, and x runs 0, 3, -3, 6,
		// -6, 9, -9.
		int xMax = (shiftDeltaX == 0) ? 0 : hMaxShift / ix;
		int yMax = (shiftDeltaY == 0) ? 0 : vMaxShift / iy;

		int x, y;
		Candidate c = null, fc = null;

		Candidate[] can = null;
		Rectangle[] bb = null;
		if (userCandidates) {
			int nc = node.candidateList.length;
			can = new Candidate[nc];
			bb = new Rectangle[nc];
			for (int i = 0; i < nc; i++) {
				can[i] = new Candidate(node, node.candidateList[i]);
				bb[i] = can[i].bbox;
			}
		}
		else {
			can = new Candidate[8];
			bb = new Rectangle[8];
			for (int i = 0; i < 8; i++) {
				can[i] = new Candidate(node, i);
				bb[i] = can[i].bbox;
			}
		}

		int deltaX = 0;
		int deltaY = 0;

		// The first box's size is used for every candidate.
		int bx, by, bw = bb[0].width, bh = bb[0].height;
		Rectangle bn;

		boolean overlapUp = false;
		boolean overlapDown = false;

		double ds;
		double minDist = Double.MAX_VALUE;

		boolean found;

		// y takes 0, +iy, -iy, +2iy, -2iy and so on, so smaller shifts are tried first.
		for (int i = 0; i <= 2 * yMax; i++) {

			// Alternate between upward and downward shifts
			if (i % 2 == 0)
				y = -i * iy / 2;
			else
				y = (i / 2 + 1) * iy;
			
			// With user candidates, once a label or marker blocks in one direction, further shifts
			// that way are skipped, and the search stops when both directions are blocked.
			if (userCandidates) {
				if (overlapUp && overlapDown)
					break;
				if ((y < 0 && overlapUp) || (y > 0 && overlapDown))
					continue;
			}
			
			for (int j = 0; j <= 2 * xMax; j++) {

				if (j % 2 == 0)
					x = -j * ix / 2;
				else
					x = (j / 2 + 1) * ix;

				for (int ci = 0; ci < can.length; ci++) {
					c = can[ci];
					bx = bb[ci].x;
					by = bb[ci].y;

					bx += x;
					by += y;

					if (!clipBounds.contains(bx, by, bw, bh) && !userCandidates)
						continue;

					if (!isObstructed(obstacles, bx, by, bw, bh)) {

						found = true;
						// Checked against each placed, non-delayed label and each other node's
						// non-empty marker; the strict comparisons let edges touch.
						for (int k = 0; k < nNodes; k++) {

							Node n = allNodes[k];
							if (n == node)
								continue;

							if (n.text != null && n.resolved && !n.delayed) {
								bn = n.resolvedCandidate.bbox;
								if ((bx + bw > bn.x) &&
									(by + bh > bn.y) &&
									(bx < bn.x + bn.width) &&
									(by < bn.y + bn.height)) {
									found = false;
									// A direction is flagged blocked only when the shift points
									// toward the node that caused the overlap.
									if ((y < 0) && (n.y < node.y)) {
										overlapUp = true;
										break;
									}
									if ((y > 0) && (n.y > node.y)) {
										overlapDown = true;
										break;
									}
									break;
								}
							}

							if (n.markerRect.width > 0 && n.markerRect.height > 0) {
								if ((bx + bw > n.markerRect.x) &&
									(by + bh > n.markerRect.y) &&
									(bx < n.markerRect.x + n.markerRect.width) &&
									(by < n.markerRect.y + n.markerRect.height)) {
									found = false;
									if ((y < 0) && (n.y < node.y)) {
										overlapUp = true;
										break;
									}
									if ((y > 0) && (n.y > node.y)) {
										overlapDown = true;
										break;
									}
									break;
								}
							}
						}

						// At one offset the first free candidate that beats minDist wins; later
						// offsets replace it only if strictly closer.
						if (found) {
							ds = getMinimumDistance(c, x, y, bw, bh);
							if (ds < minDist) {
								minDist = ds;
								fc = c; deltaX = x; deltaY = y;
								break;
							}
						}
					}
				}
			}
		}

		// No candidate fits within the allowed shifts: fall back to the
		// last removed candidate, a default candidate, or the first user candidate.
		if (fc == null) {
			
			if (node.lastRemovedCandidate != null)
				fc = node.lastRemovedCandidate;
			else if (!userCandidates) {

				// Try candidates 4..7 until one, mirrored vertically
				// within the clip bounds, fits inside them.
				for (int i = 4; i < 8; i++) {
					fc = new Candidate(node, i);
					Rectangle r = new Rectangle(fc.bbox);
					// Mirrors the box top within the clip area, e.g. clip y 0 and height 100 turn
					// y 20 into 80; if none fits, fc stays candidate 7.
					r.y = clipBounds.y + clipBounds.height - r.y;
					if (clipBounds.contains(r))
						break;
				}				
			}
			else
				fc = can[0];
		}

		// The chosen candidate replaces the first one; on fallback, deltaX and deltaY are still
		// zero.
		if (node.getNumCandidates() > 0)
			node.candidates.remove(0);
		
		node.dx = deltaX;
		node.dy = deltaY;
		node.candidates.add(fc);

		// Recomputed only after dx and dy are stored on the node.
		fc.calcBBox();

		// User specified candidates, clamp to clipBounds y only
		if (userCandidates) {
			// E.g. clip y 0 to 100: a box at y -5 gets dy += 5, and a box at y 90 with height 20
			// gets dy -= 10.
			int y0 = fc.bbox.y;
			int yh = fc.bbox.height;
			if (y0 < clipBounds.y)
				node.dy += clipBounds.y - y0;
			else if (y0 + yh > clipBounds.y + clipBounds.height)
				node.dy -= y0 + yh - (clipBounds.y + clipBounds.height);
		}
		
		node.resolvedCandidate = fc;
		node.setResolved(true);
		node.delayed = false;
	}
	
	/**
	 * Without user candidates the score is |x| + weight * |y|. For positions 0 and 1 a downward
	 * shift, and for 2 and 3 an upward shift, is free for up to one box height. Positions 4 and 6
	 * allow half the height vertically, and 5 and 7 half the width horizontally.
	 */
	private double getMinimumDistance(Candidate c, int x, int y, int bw, int bh) {
		double dist = Math.abs(x) + vDistanceWeight * Math.abs(y);
		double dist2 = Math.abs(x) + vDistanceWeight * Math.max(Math.abs(y) - bh, 0);
		if (!userCandidates)
			return dist;
		switch (c.position) {
			case 0:
			case 1:
				if (y <= 0)
					return dist;
				return dist2;
			case 2:
			case 3:
				if (y >= 0)
					return dist;
				return dist2;
			case 4:
			case 6:
				return Math.abs(x) + vDistanceWeight * Math.max(Math.abs(y) - bh * 0.5, 0);
			case 5:
			case 7:
				return Math.max(Math.abs(x) - bw * 0.5, 0) + vDistanceWeight * Math.abs(y);
		}
		return dist;
	}
	
	public int getNumNodes() {
		return nodes.size();
	}

	public Node getNode(int index) {
		return (Node)nodes.get(index);
	}

	/**
	 * Gray box for the chosen candidate, or a cross spanning twice the text size when no position
	 * is set, then black text and a red 3x3 mark at the anchor.
	 */
	public void draw(Graphics gc) {
		Node n;
		Iterator i = nodes.listIterator();
		while (i.hasNext()) {
			n = (Node)i.next();
			if (n.text == null)
				continue;
			
			gc.setColor(Color.lightGray);
			if (n.getLabelPosition() != -1) {
				Candidate t = n.getCandidate(0);
				Rectangle r = t.bbox;
				gc.drawRect(r.x, r.y, r.width, r.height);
			}
			else {
				gc.drawRect(n.x - n.textWidth, n.y - n.textHeight, 2 * n.textWidth, 2 * n.textHeight);
				gc.drawLine(n.x, n.y - n.textHeight, n.x, n.y + n.textHeight);
				gc.drawLine(n.x - n.textWidth, n.y, n.x + n.textWidth, n.y);
			}
			
			gc.setColor(Color.black);
			switch (n.getLabelPosition()) {
				// Subtracting the descent puts the text's bottom edge, not its baseline, at the
				// target y.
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
			gc.fillRect(n.x - 1, n.y - 1, 3, 3);
		}
	}

	/**
	 * Each call lowers every labelled node's font by one point, down to MIN_FONTSIZE, and rebuilds
	 * its metrics, text size and candidates.
	 */
	public void reduceFonts() {
		for (int i = 0; i < nodes.size(); i++) {
			Node n = (Node)nodes.get(i);
			if (n.text == null || n.text.trim().isEmpty())
				continue;
			Font f = n.fm.getFont();
			if (f.getSize() > MIN_FONTSIZE) {
				n.reset();
				f = new Font(f.getFamily(), f.getStyle(), f.getSize() - 1);
				FontMetrics fm = StatGraph.getFontMetrics(f);
				n.fm = fm;
				TextLayout tl = new TextLayout(n.text, f, fm.getFontRenderContext());
				n.textWidth = (int)Math.ceil(tl.getBounds().getWidth());
				n.textHeight = (int)Math.ceil(tl.getBounds().getHeight());
				n.textDescent = fm.getDescent();
				n.createCandidates(clipBounds, obstacles, n.candidateList);
			}
		}
	}

	/**
	 * Sums |dx| + |dy| over all nodes, e.g. dx -3 and dy 4 add 7.
	 */
	public int getTotalShiftedDistance() {

		int totalShift = 0;
		Node n;
		
		for (int i = 0; i < nodes.size(); i++) {
			n = (Node)nodes.get(i);
			totalShift += Math.abs(n.dx) + Math.abs(n.dy);
		}
		
		return totalShift;
	}
}
