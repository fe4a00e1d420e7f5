package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.util.Iterator;

/**
 * Per-column settings of a GriddedLayout. The column defaults to 0, and the width and gutter
 * default to null.
 */
public class GriddedColumn
    extends LayoutElement
{

    private int       _column           = 0;

    private Length    _width            = null;

    /**
     * @return Returns the column.
     */
    public int getColumn()
    {
        return _column;
    }

    /**
     * @param column
     *            The column to set.
     */
    public void setColumn(int column)
    {
        _column = column;
    }

    /**
     * @return Returns the width.
     */
    public Length getWidth()
    {
        return _width;
    }

    /**
     * @param width
     *            The width to set.
     */
    public void setWidth(Length width)
    {
        _width = width;
    }

    /**
     * @return Returns the columnGutter.
     */
    public Length getColumnGutter()
    {
        return _columnGutter;
    }

    /**
     * @param columnGutter
     *            The columnGutter to set.
     */
    public void setColumnGutter(Length columnGutter)
    {
        _columnGutter = columnGutter;
    }

    private Length    _columnGutter     = null;

    // Returns a LayoutElement object or null
    ReportElement getStyleParent()
    {
        // The parent must be a GriddedLayout: a null parent throws NullPointerException and
        // another type throws ClassCastException. The result is the last earlier list entry with
        // the same column number, so repeated entries chain to one another. With no such entry,
        // the result is the layout.
        GriddedLayout gl = (GriddedLayout)getParent();
        GriddedColumn gc = null;
        Iterator iterator = gl.getGriddedColumnList().iterator();
        while( iterator.hasNext() )
        {
            GriddedColumn gcTemp = (GriddedColumn)iterator.next();
            if ( gcTemp == this)
                break;
            else if (gcTemp.getColumn() == getColumn())
            {
                gc = gcTemp;
            }                
        }
        if ( gc != null)
            return gc;
        return gl;                    
    }
}
