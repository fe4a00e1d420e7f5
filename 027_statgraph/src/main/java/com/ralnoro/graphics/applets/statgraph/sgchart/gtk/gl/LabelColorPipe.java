/*
 * Turns a label layout into a color source indexed by value: init is passed to the wrapped
 * container, and each lookup goes to that layout's layout manager. reset does nothing and no
 * formatter is given.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.PropertyContainer;

import java.awt.Color;

public final class LabelColorPipe implements ColorPipe 
{

    private PropertyContainer layout;

    public LabelColorPipe(PropertyContainer layout)
    {
        this.layout = layout;
    }

    @Override
    public void init(AInitAction initAction)
    {
        layout.init(initAction);
    }

    @Override
    public Color getValue(int i) throws MissingValueException 
    {
        Color val = null;
        // Only a CurveLabelLayout is asked for a color. Any other container leaves val null, which
        // falls through to the missing-value exception below.
        if(layout instanceof CurveLabelLayout)
          val = ((CurveLabelLayout)layout).getLayoutManager().getColorValue(i,(CurveLabelLayout)layout);

        if(val == null)
        {
           throw MissingValueException.getDefaultMissingValueExeption();
        }
        return val;
    }
 
    public void reset(AResetAction resetAction)
    {
    }

    public Formatter getFormatter()
    {
        return null;
    }
}
