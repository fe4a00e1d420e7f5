/*
 * Exposes a label layout's alignment choices as an integer pipe by asking the layout's manager for
 * each index. It holds no values of its own, and init is passed straight to the layout.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.PropertyContainer;

/**
 * The horizontal or vertical alignment the layout's manager chose for each label. The layout
 * must be a PointLabelLayout or a CurveLabelLayout; a label without an alignment (-1) is a
 * missing value.
 */
public final class AlignPipe implements IntegerPipe {

	private final PropertyContainer layout;
	private final boolean vertical;

	public AlignPipe(PropertyContainer layout, boolean vertical) {
		this.layout = layout;
		this.vertical = vertical;
	}

	/** Initialising the pipe initialises the whole layout. */
	public void init(AInitAction action) {
		layout.init(action);
	}

	public int getValue(int i) throws MissingValueException {
		int ret;
		// Any layout that is not a PointLabelLayout is cast to CurveLabelLayout, so another
		// container type fails with ClassCastException here.
		if (layout instanceof PointLabelLayout)
			ret = ((PointLabelLayout) layout).getLayoutManager().getAlignValue(i, (PointLabelLayout) layout, vertical);
		else
			ret = ((CurveLabelLayout) layout).getLayoutManager().getAlignValue(i, (CurveLabelLayout) layout, vertical);
		// -1 is the manager's no-alignment result, and it becomes a missing value.
		if (ret == -1)
			throw MissingValueException.getDefaultMissingValueExeption();
		return ret;
	}

	public void reset(AResetAction action) {
	}

	public Formatter getFormatter() {
		return null;
	}
}
