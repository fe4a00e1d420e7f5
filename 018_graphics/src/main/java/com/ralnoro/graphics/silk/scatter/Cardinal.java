package com.ralnoro.graphics.silk.scatter;

import com.ralnoro.graphics.silk.util.HControl;

import java.util.Vector;

/*  Cardinal spline: Hermite spline whose tangents are derived from neighbouring knots
 */

public class Cardinal extends Hermite {
	protected double tension;

	public Cardinal(int numsegsIn, double tensionIn) {
		super(numsegsIn);
		tension = tensionIn;
	}

	public Cardinal() {
		this(8, 0.0);
	}

	public void calculateTangentVectors(Vector mkrList, int[] indicies, int nMkrs) {
		HControl prevPt = null, currPt = null, nextPt = null;
		HControl firstKnot = null, secondKnot = null;
		HControl lastKnot = null, nextToLastKnot = null;
		double t;
		int im, i;
		HControl knot;

		// Tangent scale: tension 0 gives 0.5, the Catmull-Rom case; tension 1 gives zero tangents.
		t = 0.5 * (1.0 - tension);
		for (im = 0; im < nMkrs; im++) {
			if (indicies != null) i = indicies[im];
			else i = im;
			// Markers without a knot are skipped, so neighbours are the knots found in indicies
			// order.
			if ((knot = getKnot(mkrList, i)) != null) {
				// for estimating tangent at end points
				if (firstKnot == null) firstKnot = knot;
				else if (secondKnot == null) secondKnot = knot;
				// calcuate "central" tangents
				if (prevPt == null) {
					// first point
					prevPt = knot;
				}
				else if (currPt == null) {
					// second point
					currPt = knot;
				}
				else {
					// third and remaining points
					if (nextPt == null) nextPt = knot;

					// Central tangent of the middle knot is (next - prev) * t. With t = 0.5, prev
					// (0,0) and next (4,2) give (2,1).
					currPt.Tang = nextPt.Pt.subtract(prevPt.Pt).multiply(t);

					// for next time
					prevPt = currPt;
					currPt = nextPt;
					nextPt = null;
				}
			}
		}
		// at this point currPt is the last knot and prevPt the next to last knot
		lastKnot = currPt;
		nextToLastKnot = prevPt;
		// End knots get one-sided differences. With only two knots both get (second - first) * t;
		// a single knot gets none.
		if (secondKnot != null && firstKnot != null)
			firstKnot.Tang = secondKnot.Pt.subtract(firstKnot.Pt).multiply(t);
		if (lastKnot != null && nextToLastKnot != null)
			lastKnot.Tang = lastKnot.Pt.subtract(nextToLastKnot.Pt).multiply(t);
	}
}
