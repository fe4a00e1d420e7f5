package com.ralnoro.graphics.applets.statgraph.sgchart.ler;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Finds a large rectangle within the bounds that avoids the added points and obstacles, preferring
 * one that can hold a given box. Candidates come from up to four sweeps.
 */
public class LargestEmptyRectangle {

	private ArrayList obstacles = new ArrayList();
	private ArrayList points = new ArrayList();
	private int[] xp, yp;
	private Rectangle bounds = null;
	private Rectangle maxRect = null;
	/**
	 * -1 means the chosen rectangle cannot hold the box, matching getDistance's result for that
	 * case.
	 */
	private int maxDistance = -1;
	
	// default- consider unoccupied regions anywhere in the legend bounds.
	// if outsideOnly, restrict regions to those outside the convex hull/
	// outermost rectangle of the placed items 
	private boolean outsideOnly = false;
	
	public boolean isPopulated() {
	  return points.size() > 0;
	}
	
	public void addPoint(int x, int y) {
	    points.add(new Point(x, y));
	}
	public void setBounds(Rectangle b) {
		bounds = b;
	}
	public void addObstacles(Shape shape) {
		obstacles.add(shape);
	}

	public boolean isOutsideOnly() {
    return outsideOnly;
  }

  public void setOutsideOnly(boolean b) {
    outsideOnly = b;
  }

  /**
   * Resets all state each call, so it can run again after adding points. At least one point is
   * needed. maxRect keeps whichever candidate updateMaxRect accepts.
   */
  public Rectangle getLERectangle(Rectangle bbox) {
		
		maxRect = new Rectangle();
		this.maxDistance = -1;
		xp = new int[points.size()];
		yp = new int[points.size()];
		for (int i = 0; i < points.size(); i++) {
            Point p = (Point) points.get(i);
            xp[i] = p.x;
            yp[i] = p.y;
        }
		if (!outsideOnly) { // not limited to outside space
		  QSortAlgorithm.sort(xp, yp); // sort left to right, top to bottom
		  find_ler_I(bbox);   
		}
		// Passes II to IV need points ordered by y, so this sort runs even when outsideOnly is
		// set.
		QSortAlgorithm.sort(yp, xp); // sort top to bottom, left to right				
			
		if (!outsideOnly)  { // not limited to outside space
	      find_ler_II(bbox);
		}
	   
	    // regions from the top edge down to each point
	    find_ler_III(bbox); 

	    // regions from each point down to the bottom edge
		find_ler_IV(bbox);
            
	   return maxRect;
	}
	
	/**
	 * Any obstacle shape meeting the region disqualifies it as a whole.
	 */
	private boolean isObstaclesTouched(int x, int y, int w, int h) {
		for (int i = 0; i < obstacles.size(); i++) {
			Shape s = (Shape) obstacles.get(i);
			if (s.intersects(x, y, w, h)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cuts the region once per line obstacle crossing it, each cut keeping the larger side. Other
	 * obstacle shapes are ignored here. Returns the last cut, or an empty rectangle if no line
	 * crosses.
	 */
	private Rectangle getLargestEnclosedRectangle(int x, int y, int w, int h) {
		Rectangle maxRect = new Rectangle();
		int ix = x, iy = y, iw = w, ih = h;
		for (int i = 0; i < obstacles.size(); i++) { // for each obstacle
			Shape s = (Shape) obstacles.get(i);
			if (s.intersects(ix, iy, iw, ih) && (s instanceof Line2D)) { // the segment intersects the current region
				maxRect = computeMaxInsideLER((Line2D) s, ix, iy, iw, ih);	
				if (!(maxRect.isEmpty())) {
					ix = maxRect.x;
					iy = maxRect.y;
					iw = maxRect.width;
					ih = maxRect.height;
				}

			}
		}
		return maxRect;

	}
	/*
	 * The line segment (x1, y1)-(x2, y2) cuts the region (x, y, w, h). The
	 * following method computes the largest rectangle inside the region that
	 * lies on one side of the segment.
	 */
	static Rectangle computeMaxInsideLER(Line2D line, int x, int y, int w, int h) {
		double x1, y1, x2, y2, t, slope;
		x1 = line.getX1();
		y1 = line.getY1();
		x2 = line.getX2();
		y2 = line.getY2();

		// Ordering the ends left to right lets one slope serve every edge intersection.
		if (x1 > x2) { // always keep x1 <= x2
			t = x2;
			x2 = x1;
			x1 = t;
			t = y2;
			y2 = y1;
			y1 = t;
		}
		if (x1 == x2) { // segment is vertical
			if (x1 - x > w / 2) {
				return new Rectangle(x, y, (int) (x1 - x), h);
			}
			return new Rectangle((int) x1, y, (int) ((x + w) - x1), h);
		}
		slope = (y2 - y1) / (x2 - x1);
		if (line.intersectsLine(x, y, x, y + h)) { // segment intersects left edge of region
			int yL = (int) (y1 + slope * (x - x1));
			yL = Math.max(yL, y);
			yL = Math.min(yL, y + h); // (x, yL) is the intersection of
												// segment with the left edge of
												// region
			if (line.intersectsLine(x, y, x + w, y)) { // segment intersects top edge of region
				int xT = (int) (((y - y1) / slope) + x1);
				xT = Math.max(xT, x);
				xT = Math.min(xT, x + w); // (xT, y) is the intersection of
													// segment with the top edge
													// of region
				int a1 = (y + h - yL) * w; // strip from bottom left corner upto
													// the intersection point
				int a2 = (x + w - xT) * h; // strip from top right corner upto
													// the intersection point
				if (a1 > a2) { // strip from bottom left corner upto the
										// intersection point is larger
					return new Rectangle(x, yL, w, (y + h) - yL);
				}
				return new Rectangle(xT, y, (x + w) - xT, h);
			}
			if (line.intersectsLine(x + w, y, x + w, y + h)) { // segment intersects right edge of region
				int yR = (int) (y1 + slope * ((x + w) - x1));
				yR = Math.max(yR, y);
				yR = Math.min(yR, y + h); // (x + w, yR) is the intersection of
													// segment with the right edge
													// of region
				if (yR < yL) { // intersection point on right edge is above that
										// on left edge
					if ((yR - y) > ((y + h) - yL))
						return new Rectangle(x, y, w, yR - y);
					return new Rectangle(x, yL, w, (y + h) - yL);
				}
				if ((yL - y) > ((y + h) - yR))
					return new Rectangle(x, y, w, yL - y);
				return new Rectangle(x, yR, w, (y + h) - yR);
			}
			int xB = (int) (((y + h - y1) / slope) + x1);
			xB = Math.max(xB, x);
			xB = Math.min(xB, x + w); // (xB, y + h) is the intersection of segment
												// with the bottom edge of region
			int a1 = (yL - y) * w; // strip above the left edge
										// intersection point
			int a2 = ((x + w) - xB) * h; // strip right of the bottom edge
													// intersection point
			if (a1 > a2) {
				return new Rectangle(x, y, w, yL - y);
			}
			return new Rectangle(xB, y, (x + w) - xB, h);
		}
		if (line.intersectsLine(x, y, x + w, y)) { // segment intersects top edge of region
			int xT = (int) (((y - y1) / slope) + x1);
			xT = Math.max(xT, x);
			xT = Math.min(xT, x + w); // (xT, y) is the intersection of segment
												// with the top edge of region
			if (line.intersectsLine(x + w, y, x + w, y + h)) { // segment intersects right edge of region

				int yR = (int) (y1 + slope * ((x + w) - x1));
				yR = Math.max(yR, y);
				yR = Math.min(yR, y + h); // (x + w, yR) is the intersection of
													// segment with the right edge
													// of region
				int a1 = (xT - x) * h; // strip left of the top edge
												// intersection point
				int a2 = (y + h - yR) * w; // strip from bottom left corner upto
													// the intersection point
				if (a1 > a2) {
					return new Rectangle(x, y, xT - x, h);
				}
				return new Rectangle(x, yR, w, (y + h) - yR);
			}
			if (line.intersectsLine(x, y + h, x + w, y + h)) { // segment intersects bottom edge of region
				int xB = (int) (((y + h - y1) / slope) + x1);
				xB = Math.max(xB, x);
				xB = Math.min(xB, x + w); // (xB, y + h) is the intersection of
													// segment with the bottom edge
													// of region
				if (xB > xT) {
					if ((xT - x) > ((x + w) - xB))
						return new Rectangle(x, y, xT - x, h);
					return new Rectangle(xB, y, (x + w) - xB, h);
				}
				if ((xB - x) > ((x + w) - xT))
					return new Rectangle(x, y, xB - x, h);
				return new Rectangle(xT, y, (x + w) - xT, h);
			}
		} else { // segment intersects neither the left edge nor the top edge

			int yR = (int) (y1 + slope * ((x + w) - x1));
			yR = Math.max(yR, y);
			yR = Math.min(yR, y + h); // (x + w, yR) is the intersection of
												// segment with the right edge of
												// region
			if (line.intersectsLine(x, y + h, x + w, y + h)) { // we now know, the segment must intersect the right edge and the bottom edge.
				int xB = (int) (((y + h - y1) / slope) + x1);

				int a1 = (xB - x) * h; // strip from top left corner upto the
												// intersection point
				int a2 = (yR - y) * w; // strip above the right edge
													// intersection point
				if (a1 > a2) {
					return new Rectangle(x, y, xB - x, h);
				}
				return new Rectangle(x, y, w, yR - y);
			}
		}
		return new Rectangle(); // no usable rectangle found
	}

	/**
	 * Pass I: full-height strips between consecutive x values, then the strip right of the last
	 * point. Example, points at x 10 and 40 in bounds 100x50: a 30*50 strip, then (99 - 40) * 50
	 * to the right.
	 */
	private void find_ler_I(Rectangle bbox) {
		Rectangle currRect = null;
		int maxSize = maxRect.width * maxRect.height;
		int L = 0, R = 0;
		
		// checking full-height empty strips between consecutive points
		int xprev = bounds.x;
		for (int i = 0; i < xp.length; i++) {
			int size = (xp[i] - xprev) * bounds.height;
			// Only strips whose raw area beats the best so far get the costlier obstacle test.
			if (size > maxSize) {
				if (!isObstaclesTouched(xprev, 0, xp[i] - xprev, bounds.height - 1)) {
					L = xprev;
					R = xp[i];
					// The strip is cut down to the box size before comparing, so a strip only
					// beats another by its usable part.
					Rectangle r = getMaxIntersection(new Rectangle(L, 0, R - L, bounds.height - 1), bbox);
					if ((r.width * r.height) > maxSize) {
						maxSize = r.width * r.height;
						currRect = r;
					}
				} else {
					Rectangle r = getLargestEnclosedRectangle(xprev, 0, xp[i] - xprev, bounds.height - 1);
					if ((r.width * r.height) > maxSize) {
						maxSize = r.width * r.height;
						currRect = r;
					}
				}
			}
			xprev = xp[i];
		}

		// checking the full-height empty strip to the right of the last point
		int lastHStripSize = (bounds.width - 1 - xp[xp.length - 1]) * bounds.height; 
		if (lastHStripSize > maxSize) {			
			if (!isObstaclesTouched(xp[xp.length - 1], 0, bounds.width - xp[xp.length - 1] - 1, bounds.height - 1)) {
				L = xp[xp.length - 1];
				R = bounds.width - 1;
				Rectangle r = getMaxIntersection(new Rectangle(L, 0, R - L, bounds.height - 1), bbox);
				if ((r.width * r.height) > maxSize) {
					maxSize = r.width * r.height;
					currRect = r;
				}
			} else {
				Rectangle r = getLargestEnclosedRectangle(xp[xp.length - 1], 0, bounds.width - xp[xp.length - 1] - 1, bounds.height - 1);
				if ((r.width * r.height) > maxSize) {
					maxSize = r.width * r.height;
					currRect = r;
				}
			}
		}
		
		// When nothing won, a rectangle from the last L and R (0 if never set) is still offered.
		// updateMaxRect keeps it only if it beats the current choice.
		if (currRect == null) {
			currRect = new Rectangle(L, 0, R - L, bounds.height - 1);
		}
		updateMaxRect(currRect, bbox);
	}

	/**
	 * Pass II: each point i is a bottom edge. Walking up through points j, the window [tl, tr]
	 * narrows at every point inside it, and the region between yp[j] and yp[i] spans the current
	 * window.
	 */
	private void find_ler_II(Rectangle bbox) {
		Rectangle currRect = null;
		int maxSize = maxRect.width * maxRect.height;
		int L = 0, R = 0, T = 0, B = 0;
		for (int i = yp.length - 1; i >= 0; i--) {
			int tl = 0; 
			int tr = bounds.width - 1;
			for (int j = i - 1; j >= 0; j--) { // checking the empty region between point j and point i
				if ((xp[j] > tl) && (xp[j] < tr)) {
					int size = (tr - tl) * (yp[i] - yp[j]); 
					if (size > maxSize) {
						if (!isObstaclesTouched(tl, yp[j], tr - tl, yp[i] - yp[j])) {
							L = tl;
							R = tr;
							T = yp[j];
							B = yp[i];
							Rectangle r = getMaxIntersection(new Rectangle(L, T, R - L, B - T), bbox);
							if ((r.width * r.height) > maxSize) {
								maxSize = r.width * r.height;
								currRect = r;
							}
						} else {
							Rectangle r = getLargestEnclosedRectangle(tl, yp[j], tr - tl, yp[i] - yp[j]);
							if ((r.width * r.height) > maxSize) {
								maxSize = r.width * r.height;
								currRect = r;
							}
						}
					}
					// Points at or left of xp[i] close the left side; the others close the right
					// side.
					if (xp[j] > xp[i]) {
						tr = xp[j];
					} else {						
						tl = xp[j];
					}
				}
			}
			
		}
		if (currRect == null) {
			currRect = new Rectangle(L, T, R - L, B - T);
		}
		updateMaxRect(currRect, bbox);
	}

	/**
	 * Pass III: a rectangle from y 0 down to point i, widened to the nearest point above on each
	 * side. Points at the same y are skipped so they don't pinch the width; a point above at the
	 * same x gives width 0.
	 */
	private void find_ler_III(Rectangle bbox) {
		Rectangle currRect = null;
		int maxSize = maxRect.width * maxRect.height;
		int L = 0, R = 0, T = 0, B = 0;
		
		// checking the empty regions from the top edge down to each point
		for (int i = yp.length - 1; i >= 0; i--) { 
			int tL = 0;
			int tR = bounds.width - 1;
			for (int j = i - 1; j >= 0; j--) {
				if (yp[j] != yp[i]) {
					if ((xp[j] >= xp[i]) && (xp[j] < tR))
						tR = xp[j];
					if ((xp[j] <= xp[i]) && (xp[j] > tL))
						tL = xp[j];
				}
			}
			int size = (tR - tL) * yp[i];
			if (size > maxSize) {
				if (!isObstaclesTouched(tL, 0, tR - tL, yp[i])) { 
					L = tL;
					R = tR;
					T = 0;
					B = yp[i];
					Rectangle r = getMaxIntersection(new Rectangle(L, T, R - L, B - T), bbox);
					if ((r.width * r.height) > maxSize) {
						maxSize = r.width * r.height;
						currRect = r;
					}
				} else {
					Rectangle r = getLargestEnclosedRectangle(tL, 0, tR - tL, yp[i]);
					if ((r.width * r.height) > maxSize) {
						maxSize = r.width * r.height;
						currRect = r;
					}
				}
			}
		}
		if (currRect == null)
			currRect = new Rectangle(L, T, R - L, B - T);
		updateMaxRect(currRect, bbox);
	}

	/**
	 * Pass IV mirrors pass III, from point i down to the bottom, bounded by points below it.
	 */
	private void find_ler_IV(Rectangle bbox) {
		
		// checking the empty regions from each point down to the bottom edge
		Rectangle currRect = null;
		int maxSize = maxRect.width * maxRect.height;
		int L = 0, R = 0, T = 0, B = 0;
		for (int i = 0; i < yp.length; i++) {			
			int tL = 0;
			int tR = bounds.width - 1;
			for (int j = i + 1; j < yp.length; j++) {
				if (yp[j] != yp[i]) {
					if ((xp[j] >= xp[i]) && (xp[j] < tR))
						tR = xp[j];
					if ((xp[j] <= xp[i]) && (xp[j] > tL))
						tL = xp[j];
				}
			}
			int size = (tR - tL) * (bounds.height - yp[i]); 
			if (size > maxSize) {
				if (!isObstaclesTouched(tL, yp[i], tR - tL, bounds.height - yp[i])) {
					L = tL;
					R = tR;
					T = yp[i];
					B = bounds.height - 1;
					Rectangle r = getMaxIntersection(new Rectangle(L, T, R - L, B - T), bbox);
					if ((r.width * r.height) > maxSize) {
						maxSize = r.width * r.height;
						currRect = r;
					}
				} else {
					Rectangle r = getLargestEnclosedRectangle(tL, yp[i], tR - tL, bounds.height - yp[i]);
					if ((r.width * r.height) > maxSize) {
						maxSize = r.width * r.height;
						currRect = r;
					}
				}
			}			
		}
		
		if (currRect == null)
			currRect = new Rectangle(L, T, R - L, B - T);
		updateMaxRect(currRect, bbox);
	}

	/**
	 * Among rectangles that hold the box, one wins with equal slack and larger area, with at least
	 * 1.5 times the area, or with more slack. Example: current 100x60 with box 80x40 (slack 20,
	 * area 6000) loses to 90x100 (slack 10, area 9000). A rectangle that can't hold the box
	 * replaces by larger area alone.
	 */
	private void updateMaxRect(Rectangle currRect, Rectangle bbox) {
		Rectangle rect = getMaxIntersection(currRect, bbox);
		int dist = getDistance(rect, bbox);
		
		if (dist >= 0) { // the rectangle can accomodate the bbox
			if ((dist == maxDistance) && ((rect.width * rect.height) > (maxRect.width * maxRect.height))) {
				maxRect = rect;
				maxDistance = dist;
			} else if ((rect.width * rect.height) >= 1.5 * maxRect.width * maxRect.height) {
				maxRect = rect;
				maxDistance = dist;
			} else if (dist > maxDistance) {
				maxRect = rect;
				maxDistance = dist;
			}
		}
		else {
			if ((rect.width * rect.height) > (maxRect.width * maxRect.height)) {
				maxRect = rect;
				maxDistance = dist;
			}
		}
	}

	/**
	 * A rect that fits the box is returned whole. Otherwise the result is centered in rect, at
	 * most box-sized. Example: rect (0, 0, 100, 30) and box 50x40 give (25, 0, 50, 30).
	 */
	private Rectangle getMaxIntersection(Rectangle rect, Rectangle bbox) {
		if (rect.width >= bbox.width && rect.height >= bbox.height)
			return rect;

		int w = Math.min(rect.width, bbox.width);
		int h = Math.min(rect.height, bbox.height);
		int x = (rect.x + (rect.width / 2)) - (w / 2);
		int y = (rect.y + (rect.height / 2)) - (h / 2);
		
		return new Rectangle(x, y, w, h);
	}

	/**
	 * Slack is the smaller spare dimension: 100x60 around 80x40 gives 20.
	 */
	private int getDistance(Rectangle rect, Rectangle bbox) {
		if (rect.width >= bbox.width && rect.height >= bbox.height)
			return Math.min(rect.width - bbox.width, rect.height - bbox.height);
		
		return -1;
	}

}
