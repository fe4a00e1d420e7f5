/*
 * Exposes a label layout's angle as a numeric pipe. getValue asks the layout's manager for the
 * angle at a value index and throws MissingValueException when the manager returns NaN, so callers
 * never receive NaN; init forwards to the layout's init.
 */
package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

public final class AnglePipe implements NumericPipe {

	public AnglePipe(LabelLayoutInterface layout)
	{
		this.layout = layout;
	}

	public void init(AInitAction action) {
		layout.init(action);
	}

	public double getValue(int valueIndex) throws MissingValueException {
		double ret = layout.getLayoutManager().getAngleValue(valueIndex,layout);
		if (Double.isNaN(ret))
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
