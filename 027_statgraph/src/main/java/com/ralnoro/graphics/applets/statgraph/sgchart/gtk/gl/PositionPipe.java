/*
 * Adapts a label layout into a numeric pipe that yields, for each index, the label's position
 * along the one axis chosen at construction. Init is forwarded to the layout, and each value is
 * requested from the layout's manager.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.PropertyContainer;

public final class PositionPipe implements NumericPipe {

    private PropertyContainer layout;
    private boolean vertical = false;

    public PositionPipe( PropertyContainer layout, boolean v ){
        this.layout = layout;
        vertical = v;
    }

    public void init(AInitAction initAction) {
        layout.init( initAction);
    }

    /**
     * The layout must be a PointLabelLayout or a CurveLabelLayout, or the cast fails. A NaN
     * position is reported as a missing value rather than returned.
     */
    public double getValue(int i) throws MissingValueException {
        double val = Double.NaN;
        if ( layout instanceof PointLabelLayout )
            val = ((PointLabelLayout) layout).getLayoutManager().getPositionValue( i,(PointLabelLayout) layout, vertical);
        else
            val = ((CurveLabelLayout) layout).getLayoutManager().getPositionValue( i,(CurveLabelLayout) layout, vertical);
        if ( Double.isNaN( val) ) throw MissingValueException.getDefaultMissingValueExeption();
        return val;
    }

    public void reset(AResetAction resetAction) {
    }

    public Formatter getFormatter() {
        return null;
    }
}
