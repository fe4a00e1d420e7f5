/*
 * Base for layout model elements: it holds the grid fill-order constants and gives default
 * isModified and getStyleParent behaviour that subclasses override.
 */
package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public abstract class LayoutElement
    extends ReportElement
{
    
    public static final String ORDER_ROW_MAJOR          = "rowMajor";
    public static final String ORDER_COLUMN_MAJOR       = "columnMajor";
    
    public boolean isModified()
    {
        if ( this instanceof GriddedLayout)
        {
            GriddedLayout gl = (GriddedLayout)this;
            
            // A GriddedLayout counts as unmodified only at its constructor defaults; order, row
            // height and column width are not checked, and every other layout element reports
            // true.
            if ( gl.getRows() == -1 && gl.getColumns() == 1 && 
                    gl.getColumnGutter().getMagnitude() == 0.0 && gl.getRowGutter().getMagnitude() == 0.0)
                return false;
        }
        return true;
    }
    
    // Returns a LayoutElement object or null
    ReportElement getStyleParent()
    {
        return null;
    }
    

}
