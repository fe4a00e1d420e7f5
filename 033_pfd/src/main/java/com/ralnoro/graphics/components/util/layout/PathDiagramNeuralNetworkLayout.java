/*
 * Keeps the flow layout's column assignment and order but replaces the coordinate stage. Column c
 * is centred at (c+0.5)/nc of the width, and node i at (i+0.5)/size of its column's height.
 */
package com.ralnoro.graphics.components.util.layout;

import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDModel;

import java.awt.Rectangle;
import java.util.List;

/**
 * A neural network layout: the flow columns (input, hidden and output layers) are spread
 * evenly over the graph width, and the nodes of each column evenly over the graph height.
 * Without a graph size it is the plain flow layout.
 */
public class PathDiagramNeuralNetworkLayout extends PathDiagramLayeredLayout {

	private int graphWidth = 0, graphHeight = 0;

	public void setGraphSize(int width, int height) {
		graphWidth = width;
		graphHeight = height;
	}

	@Override
	public void layout(PFDModel model) {
		if (graphWidth <= 0 || graphHeight <= 0) {
			super.layout(model);
			return;
		}
		List<List<PFDAbstractNode>> cols = columns(model);
		int nc = cols.size();
		for (int c = 0; c < nc; c++) {
			List<PFDAbstractNode> col = cols.get(c);
			// With width 600 and 3 columns, the centres fall at 100, 300 and 500; node bounds
			// serve only to turn centres into top-left corners.
			double cx = graphWidth * (c + 0.5) / nc;
			for (int i = 0; i < col.size(); i++) {
				PFDAbstractNode n = col.get(i);
				Rectangle r = n.getNodeBounds();
				double cy = graphHeight * (i + 0.5) / col.size();
				n.setNodeLocation((int) Math.round(cx - r.width / 2.0), (int) Math.round(cy - r.height / 2.0));
			}
		}
		model.fireModelChanged();
	}
}
