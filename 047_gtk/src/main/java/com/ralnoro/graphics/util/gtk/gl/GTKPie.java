/*
 * Specialises Pie for chart overlays. One text style is applied to both inside and outside slice
 * labels, and a double edge width is narrowed to float for the Pie setter. Picks are decoded from
 * the selection name stack into a GTKPieSelectDetail that names the slice by its display position.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.gtk.GTKPieSelectDetail;
import com.ralnoro.graphics.util.gtk.SelectDetail;
import com.ralnoro.graphics.util.gtk.TextStyle;

import java.util.Stack;

/**
 * The pie of a pie chart overlay: a Pie whose slice labels take one text style and whose picks
 * report the slice as a GTKPieSelectDetail (type 0, the slice's position among the drawn
 * slices).
 */
public class GTKPie extends Pie {

	public GTKPie() {
		super();
	}

	/** The style of the slice labels, inside and outside the pie. */
	public void setLabelStyle(TextStyle style) {
		setInsideLabelStyle(style);
		setOutsideLabelStyle(style);
	}

	public void setEdgeWidth(double width) {
		setEdgeWidth((float) width);
	}

	/**
	 * A slice pick leaves on the name stack, after the entry's length, the slice's value indices,
	 * its segment and the slice marker (0); other picks give no detail.
	 */
	protected SelectDetail getSelectDetail(Object associatedData, int index) {
		if (!(associatedData instanceof Stack))
			return null;
		Stack s = (Stack) associatedData;
		if (index < 0 || index >= s.size() || !(s.elementAt(index) instanceof Integer))
			return null;
		// The Integer at index is the entry's length counting itself, so `last` is the entry's
		// final slot. Example: index 2 with length 5 gives last 6, the marker, with the indices at
		// slot 4.
		int last = index + ((Integer) s.elementAt(index)).intValue() - 1;
		if (last - 2 <= index || last >= s.size())
			return null;
		Object marker = s.elementAt(last);
		Object indices = s.elementAt(last - 2);
		if (!(marker instanceof Integer) || ((Integer) marker).intValue() != 0 || !(indices instanceof int[]))
			return null;
		return new GTKPieSelectDetail(0, getDisplaySliceIndex((int[]) indices));
	}
}
