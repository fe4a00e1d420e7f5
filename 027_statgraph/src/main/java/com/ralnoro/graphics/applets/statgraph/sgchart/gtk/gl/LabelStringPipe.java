/*
 * Turns a label layout into a text source indexed by value: init is passed to the wrapped
 * container, and each lookup goes to its layout manager. reset does nothing and getFormatter
 * returns null.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl;

import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.PropertyContainer;
import com.ralnoro.graphics.util.gtk.StringPipe;

public final class LabelStringPipe implements StringPipe 
{

    private PropertyContainer layout;

    public LabelStringPipe(PropertyContainer layout)
    {
        this.layout = layout;
    }

    @Override
    public void init(AInitAction initAction)
    {
        layout.init(initAction);
    }

    @Override
    public String getValue(int i) throws MissingValueException 
    {
        String val = null;
     
        // Point layouts are checked first. Every other container is cast to CurveLabelLayout, so
        // the layout must be one of these two types or the cast throws ClassCastException.
        if(layout instanceof PointLabelLayout)
          val = ((PointLabelLayout)layout).getLayoutManager().getLabelValue(i,(PointLabelLayout)layout);
        else         
          val = ((CurveLabelLayout)layout).getLayoutManager().getLabelValue(i,(CurveLabelLayout)layout);

        // A null label from the manager becomes the default MissingValueException, so callers
        // never get null back.
        if(val == null)
        {
           throw MissingValueException.getDefaultMissingValueExeption();
        }
        return val;
    }
 
    public void reset(AResetAction resetAction)
    {
    }

    @Override
    public Formatter getFormatter()
    {
        return null;
    }
}
