/*
 * Turns a PointLabelLayout's placement into numeric columns, one pipe per coordinate or size.
 * extent false gives the position the manager chose, and extent true measures the label. vertical
 * then selects y or height instead of x or width.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

import java.awt.FontMetrics;

/**
 * The box of each placed point label: its centre x or y in data coordinates (the position the
 * manager chose), or its width or height in screen units (the label text measured with the
 * layout's font metrics). A label that was not placed is a missing value.
 */
public final class BBoxPipe implements NumericPipe {

	private final PointLabelLayout layout;
	private final boolean vertical;
	private final boolean extent;

	public BBoxPipe(PointLabelLayout layout, boolean vertical, boolean extent) {
		this.layout = layout;
		this.vertical = vertical;
		this.extent = extent;
	}

	public void init(AInitAction action) {
		layout.init(action);
	}

	public double getValue(int i) throws MissingValueException {
		PointLabelLayoutManager m = layout.getLayoutManager();
		double v;
		if (!extent) {
			v = m.getPositionValue(i, layout, vertical);
		} else {
			String text = m.getLabelValue(i, layout);
			FontMetrics fm = layout.getFontMetrics();
			if (text == null || fm == null)
				v = Double.NaN;
			else
				v = vertical ? fm.getHeight() : fm.stringWidth(text);
		}
		// Every route reports failure as NaN, which is turned into a single missing-value
		// exception here.
		if (Double.isNaN(v))
			throw MissingValueException.getDefaultMissingValueExeption();
		return v;
	}

	public void reset(AResetAction action) {
	}

	public Formatter getFormatter() {
		return null;
	}
}
