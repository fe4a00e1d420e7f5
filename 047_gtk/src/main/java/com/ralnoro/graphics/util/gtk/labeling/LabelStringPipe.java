/*
 * Exposes a label layout's adjusted label text as a string pipe. getValue asks the layout's
 * manager for the text at a value index and throws MissingValueException when it is null, so
 * callers never receive null; init forwards to the layout's init.
 */
package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.StringPipe;

public final class LabelStringPipe implements StringPipe {

	public LabelStringPipe(LabelLayoutInterface newLayout)
	{
		layout = newLayout;
	}

	public void init(AInitAction action) {
		layout.init(action);
	}

	public String getValue(int valueIndex) throws MissingValueException {
		String ret = layout.getLayoutManager().getLabelValue(valueIndex,layout);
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
