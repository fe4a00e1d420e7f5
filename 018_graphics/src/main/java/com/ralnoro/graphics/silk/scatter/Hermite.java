/*
 * Draws a curve through the knots of a marker list as cubic Hermite pieces, each approximated by
 * short straight lines. setNumberSegments precomputes four basis weights at evenly spaced
 * parameter steps. drawCurveSegment blends two knots' points and tangents with those weights. line
 * projects each piece to screen through the transform and draws it. Tangents are read from the
 * knots as they are, so they must be set before drawing.
 */
package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.HControl;
import com.ralnoro.graphics.silk.util.Marker;
import com.ralnoro.graphics.silk.util.Vect2d;

import java.awt.Graphics;
import java.util.Vector;

/*  Draws cubic Hermite splines
 */

public class Hermite {
	protected int numSegs;
	/**
	 * Scratch buffer reused by every projection in line; its first two entries receive the screen
	 * x and y.
	 */
	protected double[] temp = new double[3];

	protected double[] h0; // Hermite's basis functions
	protected double[] h1;
	protected double[] h2;
	protected double[] h3;

	Hermite(int numsegsIn) {
		setNumberSegments(numsegsIn);
	}

	public Hermite() {
		this(8);
	}

	public int getNumberSegments() {
		return numSegs;
	}

	public boolean setNumberSegments(int numSegsIn) {
		double u, u2, u3, du;
		int i;

		u = 0.0;
		if (numSegsIn <= 0) return false;

		numSegs = numSegsIn;
		// don't need the point already in curve
		numSegs--;                     
		du = 1.0 / numSegs;

		h0 = new double[numSegs];
		h1 = new double[numSegs];
		h2 = new double[numSegs];
		h3 = new double[numSegs];

		for (i = 0; i < numSegs; i++) {
			u += du;
			u2 = u * u;
			u3 = u2 * u;
			// At u = 1 these give h0 = 0, h1 = 1, h2 = 0 and h3 = 0, so the last computed point is
			// knot B itself.
			h0[i] = (2.0 * u3 - 3.0 * u2 + 1.0);
			h1[i] = (-2.0 * u3 + 3.0 * u2);
			h2[i] = (u3 - 2.0 * u2 + u);
			h3[i] = (u3 - u2);
		}
		return true;
	}
	
	
	protected HControl getKnot(Vector mkrList, int idx) {
		
		Marker mkr;
		
		
		// A null marker yields null, and callers skip that index.
		if ((mkr = (Marker)mkrList.elementAt(idx)) == null) return null;


		return (HControl)mkr.getKnot();
	}

	public void drawCurve(Graphics g, TransformInterface transObj, Vector mkrList,
									int[] indicies, int nMkrs) {
		if (g == null || transObj == null || temp == null) return;

		HControl NextPt = null;
		HControl CurrPt = null;
		HControl knot;
		int i, im;
		int numHsegs = nMkrs - 1;

		for (im = 0; im < nMkrs; im++) {
			if (indicies != null) i = indicies[im];
			else i = im;

			if ((knot = getKnot(mkrList, i)) != null) {
				if (CurrPt == null) {
					CurrPt = knot;
				}
				else {
					if (NextPt == null) NextPt = knot;
					for (i = 0; i < numHsegs; i++) drawCurveSegment(g, transObj, CurrPt, NextPt);
					CurrPt = NextPt;
					NextPt = null;
				}
			}
		}
	}

	protected Vect2d add(Vect2d v1, Vect2d v2) {
		return v1.add(v2);
	}

	protected Vect2d add(Vect2d v1, Vect2d v2, Vect2d v3, Vect2d v4) {
		return add(add(v1, v2), add(v3, v4));
	}

	protected void drawCurveSegment(Graphics g, TransformInterface transObj, HControl A, HControl B) {
		Vect2d currPt = A.Pt;
		Vect2d nextPt;
		int j;

		for (j = 0; j < numSegs; j++) {
			nextPt = add(A.Pt.multiply(h0[j]), B.Pt.multiply(h1[j]),
								A.Tang.multiply(h2[j]), B.Tang.multiply(h3[j]));
			line(g, transObj, currPt.x, currPt.y, nextPt.x, nextPt.y);
			currPt = nextPt;
		}
		// Ends the piece exactly at B's point.
		line(g, transObj, currPt.x, currPt.y, B.Pt.x, B.Pt.y);
	}

	protected void line(Graphics g, TransformInterface transObj, double x1, double y1, double x2, double y2){
		//Project current point 
		transObj.project(x1,y1,0.0,temp);
		// Projected coordinates are truncated to whole pixels.
		int ix = (int)temp[0];
		int iy = (int)temp[1];

		//Project next point
		transObj.project(x2,y2,0.0,temp);
		int ix2 = (int)temp[0];
		int iy2 = (int)temp[1];

		// Draw the line
		g.drawLine(ix, iy, ix2, iy2);
	}
}
