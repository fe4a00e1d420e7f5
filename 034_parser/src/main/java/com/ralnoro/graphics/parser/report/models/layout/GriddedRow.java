package com.ralnoro.graphics.parser.report.models.layout;

import com.ralnoro.graphics.parser.report.models.ReportElement;

import java.util.Iterator;

/**
 * Per-row settings of a GriddedLayout. The row defaults to 0, and the height and gutter default to
 * null.
 */
public class GriddedRow
    extends LayoutElement
{

    private int       _row              = 0;

    private Length    _height           = null;


    /**
     * @return Returns the row.
     */
    public int getRow()
    {
        return _row;
    }

    /**
     * @param row
     *            The row to set.
     */
    public void setRow(int row)
    {
        _row = row;
    }

    /**
     * @return Returns the height.
     */
    public Length getHeight()
    {
        return _height;
    }

    /**
     * @param height
     *            The height to set.
     */
    public void setHeight(Length height)
    {
        _height = height;
    }

    /**
     * @return Returns the rowGutter.
     */
    public Length getRowGutter()
    {
        return _rowGutter;
    }

    /**
     * @param rowGutter
     *            The rowGutter to set.
     */
    public void setRowGutter(Length rowGutter)
    {
        _rowGutter = rowGutter;
    }

    private Length    _rowGutter        = null;

    // Returns a LayoutElement object or null
    ReportElement getStyleParent()
    {
        // The parent must be a GriddedLayout. The result is the last earlier entry with the same
        // row number, or else the layout.
        GriddedLayout gl = (GriddedLayout)getParent();
        GriddedRow gr = null;
        Iterator iterator = gl.getGriddedRowList().iterator();
        while( iterator.hasNext() )
        {
            GriddedRow grTemp = (GriddedRow)iterator.next();
            if ( grTemp == this)
                break;
            else if (grTemp.getRow() == getRow())
            {
                gr = grTemp;
            }                
        }
        if ( gr != null)
            return gr;
        return gl;                    
    }
}
