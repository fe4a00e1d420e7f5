package com.ralnoro.graphics.util.gtk.labeling;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;

/**
 * Numeric pipe that supplies the x or y position of a label as computed by the layout manager of the
 * given label layout. A position that the layout manager can't provide is reported as a missing value.
 */

public final class PositionPipe implements NumericPipe {

    private LabelLayoutInterface layout;
    private boolean vertical = false;

    public PositionPipe(LabelLayoutInterface layout, boolean vertical) {
        this.layout = layout;
        this.vertical = vertical;
    }

    /**
     * Initializing the layout initializes its layout manager, which computes the positions this
     * pipe reads.
     */
    public void init(AInitAction action) {
        layout.init(action);
    }

    public double getValue(int index) throws MissingValueException {

        // The manager reports an unavailable or unlabeled position as NaN. It is turned into a
        // missing value here.
        double result = layout.getLayoutManager().getPositionValue(index, layout, vertical);

        if (Double.isNaN(result)) {
            throw MissingValueException.getDefaultMissingValueExeption();
        }

        return result;
    }

    public void reset(AResetAction action) {
    }

    public Formatter getFormatter() {
        return null;
    }
}
