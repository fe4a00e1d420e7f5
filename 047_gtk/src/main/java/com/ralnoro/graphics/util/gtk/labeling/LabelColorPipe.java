/*
 * Exposes a label layout's color as a color pipe. getValue asks the layout's manager for the color
 * at a value index and turns a null result into a MissingValueException, so callers never receive
 * null; init forwards to the layout's init.
 */
package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;

public final class LabelColorPipe implements ColorPipe {

	public LabelColorPipe(LabelLayoutInterface newLayout)
	{
		layout = newLayout;
	}

	public void init(AInitAction action) {
		layout.init(action);
	}

	public Color getValue(int valueIndex) throws MissingValueException {
		Color ret = layout.getLayoutManager().getColorValue(valueIndex,layout);
		if (ret == null)
		{
			throw MissingValueException.getDefaultMissingValueExeption();
		}
		return ret;
	}

	public void reset(AResetAction action) {
		// empty
	}

	private LabelLayoutInterface layout;


	public Formatter getFormatter() {
		return null;
	}
	
}
