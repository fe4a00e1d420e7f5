/*
 * Lays out the labels of several CurveLabelLayouts in one CurveGraph and answers per-label queries
 * from the result. layout() rebuilds the graph from scratch and stores one node array per layout,
 * indexed by curve. The getters find a node by layout identity and index, running layout() first
 * whenever layoutReady is false. addLayout, updateLabelBounds and setInnerMargin clear that flag,
 * so the next query places everything again with the new settings.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveNode;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Places the curve labels of all its layouts together (a CurveGraph), so labels of different
 * overlays on one side do not overlap. clipBounds is the room labels may use (window units,
 * y up, around the data area dataBounds); labels on a rotated x side (xRotated, x2Rotated)
 * stand up at CurveGraph.rotationAngle.
 */
public final class CurveLabelLayoutManager {

	/**
	 * These are public fields with no setter. Changing them does not clear layoutReady, so a
	 * change only applies from the next layout().
	 */
	public boolean xRotated = false;
	public boolean x2Rotated = false;
	public boolean layoutReady = false;

	private Rectangle clipBounds;
	private Rectangle dataBounds;
	private Insets innerMargin = new Insets(0, 0, 0, 0);
	private final List layouts = new ArrayList();
	/**
	 * Keyed by layout identity, so two distinct layouts always keep separate node arrays even if
	 * they compare equal.
	 */
	private final Map nodes = new IdentityHashMap();

	public CurveLabelLayoutManager(Rectangle clipBounds, Rectangle dataBounds) {
		this.clipBounds = clipBounds;
		this.dataBounds = dataBounds;
	}

	public void addLayout(CurveLabelLayout layout) {
		layouts.add(layout);
		layout.setLayoutManager(this);
		layoutReady = false;
	}

	/** New bounds after the layout of the graph changed; the labels are placed again. */
	public void updateLabelBounds(Rectangle clipBounds, Rectangle dataBounds) {
		this.clipBounds = clipBounds;
		this.dataBounds = dataBounds;
		layoutReady = false;
	}

	/** The margin inside the data area that inside labels keep from its edges. */
	public void setInnerMargin(Insets margin) {
		// Null becomes zero insets, so CurveGraph always gets a non-null margin.
		innerMargin = margin == null ? new Insets(0, 0, 0, 0) : margin;
		layoutReady = false;
	}

	/**
	 * Places the labels of every layout; each layout reads its values (x, y, label...) as they
	 * were last initialised.
	 */
	void layout() {
		CurveGraph graph = new CurveGraph(clipBounds, dataBounds, innerMargin, xRotated, x2Rotated);
		// Cleared before rebuilding, so node arrays from earlier counts do not linger.
		nodes.clear();
		for (int k = 0; k < layouts.size(); k++) {
			CurveLabelLayout l = (CurveLabelLayout) layouts.get(k);
			int n = l.getValueCount();
			// Sized by the count from the layout's last init; curves skipped below leave null
			// slots.
			CurveNode[] ln = new CurveNode[n];
			for (int i = 0; i < n; i++) {
				try {
					double x = l.x.getValue(i), y = l.y.getValue(i);
					// Curves with NaN ends, no text or no font metrics get no node, as do curves
					// whose x, y or label is missing.
					if (Double.isNaN(x) || Double.isNaN(y))
						continue;
					String text = l.label.getValue(i);
					if (text == null || l.getFontMetrics() == null)
						continue;
					Color c;
					try {
						c = l.color.getValue(i);
					} catch (MissingValueException e) {
						// A missing colour or closest axis does not drop the label; black and -1
						// (nearest side) are used instead.
						c = Color.black;
					}
					int axis;
					try {
						axis = l.closestAxis.getValue(i);
					} catch (MissingValueException e) {
						axis = -1;
					}
					// Ends are rounded to whole window units, so x 12.5 becomes 13 and y -0.5
					// becomes 0; the text is trimmed before placement.
					ln[i] = graph.addNode(i, text.trim(), (int) Math.round(x), (int) Math.round(y), c,
						l.getLocation(), l.getPosition(), l.getFontMetrics(), l.isExtended(), axis);
				} catch (MissingValueException e) {
					// no label for this curve
				}
			}
			nodes.put(l, ln);
		}
		// Placement runs only once every layout's nodes are in the graph, and layoutReady is
		// raised only after it.
		graph.layoutLabels();
		layoutReady = true;
	}

	private CurveNode node(int i, CurveLabelLayout layout) {
		// Lazy: a query after a settings change places all labels again before answering.
		if (!layoutReady)
			layout();
		CurveNode[] ln = (CurveNode[]) nodes.get(layout);
		if (ln == null || i < 0 || i >= ln.length || ln[i] == null)
			return null;
		CurveNode n = ln[i];
		// A node whose text is null or empty counts as no label, so every getter returns its
		// no-label value for it.
		return (n.text == null || n.text.length() == 0) ? null : n;
	}

	/** The label's x (or y when vertical) position, NaN when the curve has no label. */
	public double getPositionValue(int i, CurveLabelLayout layout, boolean vertical) {
		CurveNode n = node(i, layout);
		if (n == null)
			return Double.NaN;
		return vertical ? n.out_y : n.out_x;
	}

	public String getLabelValue(int i, CurveLabelLayout layout) {
		CurveNode n = node(i, layout);
		return n == null ? null : n.text;
	}

	public Color getColorValue(int i, CurveLabelLayout layout) {
		CurveNode n = node(i, layout);
		// Null when the curve has no label.
		return n == null ? null : n.out_color;
	}

	/** The horizontal (or vertical) alignment of the label, -1 when it has none. */
	public int getAlignValue(int i, CurveLabelLayout layout, boolean vertical) {
		CurveNode n = node(i, layout);
		if (n == null)
			return -1;
		return vertical ? n.out_valign : n.out_halign;
	}

	/** The label's angle in degrees: the rotation angle for a rotated label, else 0. */
	public double getAngleValue(int i, CurveLabelLayout layout) {
		CurveNode n = node(i, layout);
		if (n == null)
			return Double.NaN;
		return n.rotated ? CurveGraph.rotationAngle : 0;
	}
}
