/*
 * Ordered list of ColorRamp stops. The inner list's indexed add sets each ramp's parent to this
 * container before inserting, and getChildren appends the list after the inherited children.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ReportElementList;
import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.List;

public class ColorRamps extends ViewElement
{

    public List getColorRampList()
    {
        return _colorRampList;
    }

    //----------------------------------------------------------------------------------

    public List getChildren()
    {
        List list = super.getChildren();
        appendToList(list, _colorRampList);
        return list;
    }   
    
    //----------------------------------------------------------------------------------

    private final class ColorRampList extends ReportElementList
    {
        /**
         * The cast and parent call run before super.add, so a null or non-ColorRamp argument
         * throws and leaves the list unchanged.
         */
        public void add(int index, Object obj)
        {
            ((ColorRamp)obj).setParent(ColorRamps.this);
            super.add(index, obj);
        }
    }

    //----------------------------------------------------------------------------------

    private List _colorRampList = new ColorRampList();
}
