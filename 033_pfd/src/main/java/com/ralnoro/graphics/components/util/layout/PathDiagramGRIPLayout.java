/*
 * Positions nodes by running a fixed number of force simulation rounds. Each round sums pairwise
 * repulsion and link attraction into one displacement per node, moves each node by at most a
 * cooling step, and clamps it to the area. Links are resolved to node index pairs once, before the
 * rounds start. The final points are node centres; they become top-left corners, and then the
 * model fires a single change.
 */
package com.ralnoro.graphics.components.util.layout;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.interfaces.LayoutStrategyInterface;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A force-directed layout: linked nodes pull together, all nodes push apart. Nodes start on
 * a circle in model order, so the result is the same on every run. The area is the given
 * width and height times the graph scale.
 */
public class PathDiagramGRIPLayout implements LayoutStrategyInterface {

	private int width, height;
	private double gridScaleFactor = 1.0;
	private double graphScale = 1.0;
	private int iterations = 300;

	public PathDiagramGRIPLayout(int width, int height) {
		this.width = Math.max(width, 100);
		this.height = Math.max(height, 100);
	}

	public void setGridScaleFactor(double f) {
		if (f > 0)
			gridScaleFactor = f;
	}

	public void setGraphScale(double s) {
		if (s > 0)
			graphScale = s;
	}

	@Override
	public void layout(PFDModel model) {
		List<PFDAbstractNode> nodes = PathDiagramLayeredLayout.nodes(model);
		int n = nodes.size();
		if (n == 0)
			return;
		double w = width * graphScale, h = height * graphScale;
		double[] x = new double[n], y = new double[n];
		HashMap<PFDAbstractNode, Integer> idx = new HashMap<PFDAbstractNode, Integer>();
		for (int i = 0; i < n; i++) {
			idx.put(nodes.get(i), i);
			// The start point is angle 2πi/n on an ellipse whose radii are a third of the area;
			// for example, w=300 and n=4 put node 1 at x=150, y=h/2+h/3.
			double a = 2 * Math.PI * i / n;
			x[i] = w / 2 + Math.cos(a) * w / 3;
			y[i] = h / 2 + Math.sin(a) * h / 3;
		}
		Vector links = model.getAllLinks();
		int[][] e = new int[links.size()][];
		for (int i = 0; i < links.size(); i++) {
			PFDLink l = (PFDLink) links.get(i);
			Integer a = l.getFromPort() == null ? null : idx.get(l.getFromPort().getParentNode());
			Integer b = l.getToPort() == null ? null : idx.get(l.getToPort().getParentNode());
			// A link with a missing port, an end outside the node list, or both ends on one node
			// gets null, and the attraction pass skips it.
			e[i] = (a == null || b == null || a.equals(b)) ? null : new int[] { a, b };
		}
		// The ideal distance k is sqrt(area per node)*0.75, scaled by the grid factor only when
		// that factor is below 1; for example, 400x400 with 4 nodes gives k=150.
		double k = Math.sqrt(w * h / n) * 0.75 * gridScaleFactor / Math.max(gridScaleFactor, 1);
		// The cap t on each move starts at a tenth of the larger side and shrinks by 3% per round,
		// down to 0.5.
		double t = Math.max(w, h) / 10;
		for (int it = 0; it < iterations; it++) {
			double[] dx = new double[n], dy = new double[n];
			for (int i = 0; i < n; i++)
				for (int j = i + 1; j < n; j++) {
					double ddx = x[i] - x[j], ddy = y[i] - y[j];
					// Distances are floored at 0.01 so that coincident nodes never divide by zero.
					double d = Math.max(0.01, Math.sqrt(ddx * ddx + ddy * ddy));
					double f = k * k / d;
					dx[i] += ddx / d * f;
					dy[i] += ddy / d * f;
					dx[j] -= ddx / d * f;
					dy[j] -= ddy / d * f;
				}
			for (int[] ed : e) {
				if (ed == null)
					continue;
				double ddx = x[ed[0]] - x[ed[1]], ddy = y[ed[0]] - y[ed[1]];
				double d = Math.max(0.01, Math.sqrt(ddx * ddx + ddy * ddy));
				// Attraction grows as d²/k and pulls both ends together with equal and opposite
				// force.
				double f = d * d / k;
				dx[ed[0]] -= ddx / d * f;
				dy[ed[0]] -= ddy / d * f;
				dx[ed[1]] += ddx / d * f;
				dy[ed[1]] += ddy / d * f;
			}
			for (int i = 0; i < n; i++) {
				double d = Math.max(0.01, Math.sqrt(dx[i] * dx[i] + dy[i] * dy[i]));
				x[i] += dx[i] / d * Math.min(d, t);
				y[i] += dy[i] / d * Math.min(d, t);
				x[i] = Math.max(0, Math.min(w, x[i]));
				y[i] = Math.max(0, Math.min(h, y[i]));
			}
			t = Math.max(0.5, t * 0.97);
		}
		for (int i = 0; i < n; i++) {
			Rectangle r = nodes.get(i).getNodeBounds();
			// The simulated point is the node centre, so half the bounds is subtracted to get the
			// top-left corner.
			nodes.get(i).setNodeLocation((int) Math.round(x[i] - r.width / 2.0), (int) Math.round(y[i] - r.height / 2.0));
		}
		model.fireModelChanged();
	}
}
