/*
 * Exposes one alignment of a label layout as an integer pipe. getValue asks the layout's manager
 * for the alignment at a value index, vertical or horizontal as chosen by the constructor flag. A
 * manager result of -1 becomes a MissingValueException, so callers never receive -1. init forwards
 * to the layout's init.
 */
package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;

public final class AlignPipe implements IntegerPipe {

	/**
	 * Constructor
	 * 
	 * @param layout
	 * @param vertical true for the vertical alignment, false for the horizontal one
	 */
	public AlignPipe(LabelLayoutInterface layout, boolean vertical)
	{
		this.layout = layout;
		this.vertical = vertical;
	}

	public void init(AInitAction action) {
		layout.init(action);
	}

	public int getValue(int valueIndex) throws MissingValueException {
		int ret = layout.getLayoutManager().getAlignValue(valueIndex,layout,vertical);
		if (ret == -1)
		{
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return ret;
	}

	public void reset(AResetAction action) {
		// empty
	}

	private LabelLayoutInterface layout;
	private boolean vertical = false;


	public Formatter getFormatter() {
		return null;
	}
}
